/*
 * Queued Runnable that starts a SKU details query for one SKU and wires its completion through
 * PurchaseMergeCallbackHelper and then PurchaseMergeCallback, which share a merged map made fresh
 * on each run.
 */
package app.billing.purchase;

import app.net.task.Promise;

import java.util.HashMap;

public class PurchaseQueryTask implements Runnable {
    public final BillingManager manager;
    public final String sku;
    public final Promise callback;

    public PurchaseQueryTask(BillingManager manager, String sku, Promise promise) {
        this.manager = manager;
        this.sku = sku;
        this.callback = promise;
    }

    @Override
    public void run() {
        HashMap merged = new HashMap();
        Promise subsQuery = new Promise();
        Promise mergeDone = new Promise();
        // Only the subs type is queried here.
        BillingManager.querySkuDetailsFor(this.manager, subsQuery, this.sku, "subs");
        // PurchaseMergeCallbackHelper gets the subs result with merged and mergeDone;
        // PurchaseMergeCallback acts only once mergeDone settles.
        subsQuery.addCompletionListener(new PurchaseMergeCallbackHelper(this, merged, mergeDone));
        mergeDone.addCompletionListener(new PurchaseMergeCallback(this, merged));
    }
}
