/*
 * Attached to an acknowledge promise. Only a failed promise produces output: a warning under the
 * billing tag that names the purchase's SKU and includes the stored exception. Any other outcome
 * logs nothing.
 */
package app.billing.purchase;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import app.net.task.Promise;

/**
 * Logs a purchase that could not be acknowledged.
 */
public class AcknowledgeListener implements Promise.Listener<Boolean> {
    public final BillingManager manager;
    public final Purchase purchase;

    public AcknowledgeListener(BillingManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void onComplete(Promise<Boolean> promise) {
        if (promise.isFailed()) {
            Log.w(BillingManager.TAG, "Acknowledge failed for " + this.purchase.getSku(), promise.exception);
        }
    }
}
