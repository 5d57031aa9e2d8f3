/*
 * Final stage of a successful SKU details query, resolving the promise held by the
 * SkuDetailsCallback that started it.
 */
package app.billing.purchase;

import com.android.billingclient.api.SkuDetails;

import app.net.task.BackgroundTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a list of SkuDetails into a map keyed by getSku(), off the calling thread.
 */
public class SkuDetailsTask extends BackgroundTask {
    public final SkuDetailsCallback owner;
    public final List skuDetails;

    @Override
    public Object process(Object params) {
        Map map = new HashMap();
        // Keyed by getSku(), so a later entry with the same SKU replaces an earlier one, and an
        // empty list gives an empty map.
        for (SkuDetails details : (List<SkuDetails>) this.skuDetails) {
            map.put(details.getSku(), details);
        }
        return map;
    }

    @Override
    public void onResult(Object result) {
        Map details = (Map) result;
        owner.callback.setResult(details);
    }

    public SkuDetailsTask(SkuDetailsCallback owner, List skuDetails) {
        this.owner = owner;
        this.skuDetails = skuDetails;
    }
}
