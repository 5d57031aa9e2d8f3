/*
 * When the permission request is granted, posts a PermissionGrantedTask holding this handler
 * through TaskExecutor's postToMain. A denial does nothing.
 */
package app.ui.listener;

import app.net.task.TaskExecutor;

import app.ui.PermissionHelper;

import com.obrafen.familytracker.logic.activity.ShowMyQrCodeActivity;

public class PermissionResultHandler implements PermissionHelper.PermissionResultListener {

    public final ShowMyQrCodeActivity activity;

    public PermissionResultHandler(ShowMyQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(boolean granted) {
        if (granted) {
            TaskExecutor.getInstance().postToMain(new PermissionGrantedTask(this));
        }
    }
}
