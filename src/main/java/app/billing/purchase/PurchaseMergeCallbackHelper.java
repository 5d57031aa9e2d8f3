package app.billing.purchase;

import com.android.billingclient.api.SkuDetails;

import app.net.task.Promise;

import java.util.Map;

/**
 * Takes the "subs" details into the merged map, then looks the SKU up as "inapp" into mergeDone;
 * a failed or cancelled "subs" lookup is passed on to mergeDone.
 */
public class PurchaseMergeCallbackHelper implements Promise.Listener<Map<String, SkuDetails>> {
    public final PurchaseQueryTask task;
    public final Map merged;
    public final Promise mergeDone;

    public PurchaseMergeCallbackHelper(PurchaseQueryTask task, Map merged, Promise mergeDone) {
        this.task = task;
        this.merged = merged;
        this.mergeDone = mergeDone;
    }

    @Override
    public void onComplete(Promise<Map<String, SkuDetails>> result) {
        // Failure is checked before cancellation, so a failed lookup always passes its exception
        // on.
        if (result.isFailed()) {
            this.mergeDone.setException(result.exception);
        } else if (result.cancelled) {
            this.mergeDone.cancelNow();
        } else {
            // A null map adds nothing, but the "inapp" lookup still runs, so a SKU of either type
            // is found.
            if (result.result != null) {
                this.merged.putAll(result.result);
            }
            // The "inapp" result goes straight to mergeDone; merged holds only the "subs" entries
            // added above.
            BillingManager.querySkuDetailsFor(this.task.manager, this.mergeDone, this.task.sku, "inapp");
        }
    }
}
