/*
 * Handles a purchase query whose result maps keys to purchase lists on the payment screen. It
 * first dismisses the progress dialog, then sets "ispay" true and finishes with a result when at
 * least one purchase is listed under "family_tracker_vip_3day". In every other case, including a
 * failed promise, a null map or an empty list, "ispay" is set false.
 */
package app.ui.listener;

import app.net.task.Promise;
import app.activity.ActivityStack;
import app.store.AppStore;

import com.android.billingclient.api.Purchase;

import com.obrafen.familytracker.logic.activity.MainPayActivity;

import java.util.List;
import java.util.Map;

public class VipCheckCallback implements Promise.Listener<Map<String, List<Purchase>>> {
    public final MainPayActivity activity;

    public VipCheckCallback(MainPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Promise<Map<String, List<Purchase>>> promise) {
        activity.progressDialog.dismissIfAllowed();
        if (promise.isSuccess() && promise.result != null) {
            List<Purchase> subs = promise.result.get("family_tracker_vip_3day");
            if (subs != null && subs.size() > 0) {
                AppStore.instance.put("ispay", true);
                MainPayActivity.finishWithResult(activity);
                // Returning here keeps the false write below from overwriting the true value that
                // was just stored.
                return;
            }
        }
        AppStore.instance.put("ispay", false);
    }
}
