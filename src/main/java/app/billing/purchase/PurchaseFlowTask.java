/*
 * Runs the launch step of a purchase. It registers the caller's promise and the SKU type on the
 * manager, then asks the billing client to open the flow. A nonzero response code means the sheet
 * never opened, so the promise fails at once with a BillingException.
 */
package app.billing.purchase;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import app.net.task.Promise;

import java.util.List;

/**
 * Opens the store's purchase sheet; the outcome reaches the callback through
 * BillingManager.onPurchasesUpdated, or at once when the sheet can't be opened.
 */
public class PurchaseFlowTask implements Runnable {
    public final BillingManager manager;
    public final SkuDetails skuDetails;
    public final Activity activity;
    public final Promise<List<Purchase>> callback;
    public final String oldSku;

    public PurchaseFlowTask(BillingManager manager, SkuDetails skuDetails, Activity activity,
                            Promise<List<Purchase>> callback, String oldSku) {
        this.manager = manager;
        this.skuDetails = skuDetails;
        this.activity = activity;
        this.callback = callback;
        this.oldSku = oldSku;
    }

    @Override
    public void run() {
        // The callback and SKU type are stored before the launch, so they are already in place
        // when the purchase outcome arrives later through the manager.
        BillingManager.setPurchaseCallback(this.manager, this.callback);
        BillingManager.setPendingSkuType(this.manager, this.skuDetails.getType());
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(this.skuDetails).setOldSku(this.oldSku).build();
        BillingResult result = BillingManager.getClient(this.manager).launchBillingFlow(this.activity, params);
        // Zero is the billing library's OK code. For any other code, both manager fields are
        // cleared after the promise fails, which leaves the manager with no pending flow.
        if (result.getResponseCode() != 0) {
            this.callback.setException(new BillingException(result.getResponseCode(), result.getDebugMessage()));
            BillingManager.setPurchaseCallback(this.manager, null);
            BillingManager.setPendingSkuType(this.manager, null);
        }
    }
}
