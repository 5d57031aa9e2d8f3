/*
 * Final step of a SKU details lookup started by PurchaseQueryTask. Once the merge promise settles,
 * it passes any failure or cancellation on to the task's promise. Otherwise it stores the merged
 * map as the manager's SKU cache, stamps the cache time and resolves the promise with this SKU's
 * entry.
 */
package app.billing.purchase;

import app.net.task.Promise;

import com.android.billingclient.api.SkuDetails;

import java.util.Map;

public class PurchaseMergeCallback implements Promise.Listener<Map<String, SkuDetails>> {
    public final PurchaseQueryTask task;
    public final Map merged;

    @Override
    public void onComplete(Promise<Map<String, SkuDetails>> result) {
        if (result.isFailed()) {
            this.task.callback.setException(result.exception);
        } else if (result.cancelled) {
            this.task.callback.cancelNow();
        } else {
            if (result.result != null && result.result.size() > 0) {
                this.merged.putAll(result.result);
            }
            BillingManager.setSkuDetailsCache(this.task.manager, this.merged);
            BillingManager.setSkuCacheTime(this.task.manager, System.currentTimeMillis());
            // Resolves with null when the queried SKU is absent from the merged map.
            this.task.callback.setResult(this.merged.get(this.task.sku));
        }
    }

    public PurchaseMergeCallback(PurchaseQueryTask task, Map merged) {
        this.task = task;
        this.merged = merged;
    }
}
