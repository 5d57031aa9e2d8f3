/*
 * Turns a purchase query result, keyed by product id, into the stored "ispay" flag: a non-empty
 * list under family_tracker_vip_3day, with the launcher activity still reachable, stores true and
 * marks the activity paid; every other outcome stores false.
 */
package app.ui.guide;

import com.android.billingclient.api.Purchase;

import app.net.task.Promise;
import com.obrafen.familytracker.logic.start.LauncherActivity;
import app.store.AppStore;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class VipCheckCallback implements Promise.Listener<Map<String, List<Purchase>>> {

    public final WeakReference activityRef;

    public VipCheckCallback(LauncherActivity activity, WeakReference activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void onComplete(Promise<Map<String, List<Purchase>>> promise) {
        Map<String, List<Purchase>> deviceResult = promise.result;
        if(deviceResult != null) {
            List<Purchase> proDeviceList = deviceResult.get("family_tracker_vip_3day");
            if(proDeviceList != null && proDeviceList.size() > 0) {
                // The weak reference may already be cleared, and that case falls through to
                // storing false even though a purchase was found.
                LauncherActivity activity = (LauncherActivity) activityRef.get();
                if(activity != null){
                    AppStore.instance.putBoolean("ispay", true);
                    LauncherActivity.setPaid(activity, true);
                    return;
                }
            }
        }
        AppStore.instance.putBoolean("ispay", false);
    }
}
