/*
 * Reloads owned purchases from the client. process queries inapp purchases, then subscriptions
 * when they are supported, and collects both into one map keyed by SKU. onResult then swaps that
 * map into the manager's purchase cache and resolves the promise.
 */
package app.billing.purchase;

import com.android.billingclient.api.Purchase;

import app.net.task.BackgroundTask;
import app.net.task.Promise;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseHistoryTask extends BackgroundTask {
    public final BillingManager manager;
    public final Promise callback;

    @Override
    public Object process(Object params) {
        Map map = new HashMap();
        Purchase.PurchasesResult inapp = BillingManager.getClient(this.manager).queryPurchases("inapp");
        if (inapp.getResponseCode() == 0) {
            List<Purchase> purchases = inapp.getPurchasesList();
            BillingManager.queryPurchasesInto(this.manager, "inapp", purchases, map);
        }

        if (BillingManager.areSubscriptionsSupported2(this.manager)) {
            Purchase.PurchasesResult subs = BillingManager.getClient(this.manager).queryPurchases("subs");
            int subResponseCode = subs.getResponseCode();
            if (subResponseCode == 0) {
                List<Purchase> purchases = subs.getPurchasesList();
                BillingManager.queryPurchasesInto(this.manager, "subs", purchases, map);
            } else {
                this.callback.setException(new BillingException(subResponseCode, subs.getBillingResult().getDebugMessage()));
                // Returning null makes onResult keep the old cache and leave the promise as
                // already failed.
                return null;
            }
        }
        return map;
    }

    @Override
    public void onResult(Object result) {
        Map map = (Map) result;
        // Stamped before the null check, so the cache time moves even when process returned null.
        BillingManager.setPurchaseCacheTime(this.manager, System.currentTimeMillis());
        if (map != null) {
            // Cleared then refilled, so SKUs missing from this query drop out of the cache; the
            // promise gets the new map, not the cache.
            BillingManager.getPurchasesCache(this.manager).clear();
            if (map.size() > 0) {
                BillingManager.getPurchasesCache(this.manager).putAll(map);
            }
            this.callback.setResult(map);
        }
    }

    public PurchaseHistoryTask(BillingManager manager, Promise callback) {
        this.manager = manager;
        this.callback = callback;
    }
}
