/*
 * Handles a boolean promise for the QR-code screen. It asks the activity to join a circle only
 * when the promise succeeded with TRUE; a failure or FALSE does nothing.
 */
package app.ui.listener;

import app.net.task.Promise;

import com.obrafen.familytracker.logic.activity.ShowMyQrCodeActivity;

public class BooleanResultCallback implements Promise.Listener<Boolean> {

    public final ShowMyQrCodeActivity activity;

    public BooleanResultCallback(ShowMyQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Promise<Boolean> promise) {
        if (promise.isSuccess() && promise.result.equals(Boolean.TRUE)) {
            ShowMyQrCodeActivity.joinCircleFor(activity);
        }
    }
}
