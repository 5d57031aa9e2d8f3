/*
 * Writes the warning with the promise's stored exception every time it is called. It does not read
 * a result or check how the promise ended.
 */
package app.billing.purchase;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import app.net.task.Promise;

import java.util.List;

/**
 * Logs why a purchase flow failed.
 */
public class FailureListener implements Promise.Listener<List<Purchase>> {
    public final BillingManager manager;

    public FailureListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Promise<List<Purchase>> promise) {
        Log.w(BillingManager.TAG, "Purchase flow failed", promise.exception);
    }
}
