/*
 * Cancels a DialogRequest's HTTP call when its loading dialog is cancelled.
 */
package app.net.upload;

import android.content.DialogInterface;
import android.os.Looper;

import app.net.task.TaskExecutor;

public class CancelListener implements DialogInterface.OnCancelListener {
    public final DialogRequest request;

    public CancelListener(DialogRequest request) {
        this.request = request;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Nothing to do if no call was made, the call is already cancelled, or a response already
        // arrived.
        if(request.call == null || request.call.isCanceled() || request.responded) return;
        final Runnable task = new CancelTask(request);
        // On the main thread the cancel goes to the background executor; on any other thread it
        // runs inline.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.getInstance().executeBackground(task);
        } else {
            task.run();
        }
    }
}
