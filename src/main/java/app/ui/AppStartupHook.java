package app.ui;

import android.text.TextUtils;

import app.net.task.BackgroundTask;
import app.store.AppStore;
import app.store.UserStore;

import com.obrafen.familytracker.application.AppApplication;

/**
 * Start-up work off the main thread: a fresh install gets its user id and its own circle id from
 * the device id, and the circle shown ("MyCircleIds") starts as its own; then the app is released.
 */
public class AppStartupHook extends BackgroundTask<AppApplication, AppApplication> {

    @Override
    public AppApplication process(AppApplication application) {
        UserStore user = AppStore.instance.userStore;
        // An empty circle id marks a fresh install. Both ids are cut from the device id, so it
        // must hold at least 20 characters or substring throws.
        if (TextUtils.isEmpty(user.circleId)) {
            String deviceId = AppApplication.deviceId;
            user.userId = deviceId.substring(0, 10);
            user.circleId = deviceId.substring(10, 20);
            user.save();
        }
        // Set only when absent, so a circle picked later is kept across starts.
        if (AppStore.instance.get("MyCircleIds", null) == null) {
            AppStore.instance.put("MyCircleIds", user.circleId);
        }
        return application;
    }

    @Override
    public void onResult(AppApplication application) {
        // Runs after process, so the ids are stored before the app is released.
        application.onAgreePrivacy();
    }
}
