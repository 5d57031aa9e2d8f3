package app.billing.purchase;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import app.net.task.Promise;

import java.util.List;

/**
 * Starts the purchase flow for the SKU details once they have loaded; details that were not
 * found (null) fail the flow.
 */
public class PurchaseFlowFunction implements Promise.Function<Promise<List<Purchase>>, SkuDetails> {
    public final BillingManager manager;
    public final Activity activity;
    public final String oldSku;

    public PurchaseFlowFunction(BillingManager manager, Activity activity, String oldSku) {
        this.manager = manager;
        this.activity = activity;
        this.oldSku = oldSku;
    }

    @Override
    public Promise<List<Purchase>> apply(SkuDetails skuDetails) {
        if (skuDetails == null) {
            // Throwing here fails the flow instead of opening the purchase sheet with no details.
            throw new IllegalArgumentException("No SKU details for this purchase");
        }
        // oldSku is passed through unchanged; null makes a plain purchase, not the replacement of
        // an earlier SKU.
        return this.manager.launchPurchaseFlow(this.activity, skuDetails, this.oldSku);
    }
}
