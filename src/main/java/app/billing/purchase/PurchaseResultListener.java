/*
 * An identity step in a promise chain: apply returns the purchase list it receives unchanged, null
 * included. The manager field is never read.
 */
package app.billing.purchase;

import com.android.billingclient.api.Purchase;

import app.net.task.Promise;

import java.util.List;

/**
 * Passes the purchase flow's purchases on to the caller's promise.
 */
public class PurchaseResultListener implements Promise.Function<List<Purchase>, List<Purchase>> {
    public final BillingManager manager;

    public PurchaseResultListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public List<Purchase> apply(List<Purchase> purchases) {
        return purchases;
    }
}
