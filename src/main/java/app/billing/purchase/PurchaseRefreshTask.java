/*
 * Queued Runnable that, when run, starts the manager's purchase refresh into the given promise.
 */
package app.billing.purchase;

import app.net.task.Promise;

public class PurchaseRefreshTask implements Runnable {
    public final BillingManager manager;
    public final Promise callback;

    public PurchaseRefreshTask(BillingManager manager, Promise promise) {
        this.manager = manager;
        this.callback = promise;
    }

    @Override
    public void run() {
        BillingManager.refreshPurchases(this.manager, this.callback);
    }
}
