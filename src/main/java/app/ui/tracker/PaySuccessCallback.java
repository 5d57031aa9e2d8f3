/*
 * Opens the contact picker after the video ad step reports success with a true result. A failed
 * promise or a false result does nothing.
 */
package app.ui.tracker;

import app.net.task.Promise;

public class PaySuccessCallback implements Promise.Listener<Boolean> {

    public final SafetyFragment fragment;

    public PaySuccessCallback(SafetyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Promise<Boolean> promise) {
        if (promise.isSuccess()) {
            if (promise.result.equals(true)) {
                fragment.openContactPicker();
            }
        }
    }
}
