/*
 * Finishes the payment activity with a result when a subscription promise succeeds with TRUE. A
 * failure or FALSE leaves the screen open.
 */
package app.ui.listener;

import app.net.task.Promise;

import com.obrafen.familytracker.logic.activity.MainPayActivity;

public class SubscribeCallback implements Promise.Listener<Boolean> {

    public final MainPayActivity activity;

    public SubscribeCallback(MainPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Promise<Boolean> promise) {
        if (promise.isSuccess() && promise.result.equals(Boolean.TRUE)) {
            MainPayActivity.finishWithResult(activity);
        }
    }
}
