/*
 * Shows short custom-layout toasts on the top activity, keeping at most one visible through a
 * lazily created shared instance. showToastAt does the work on the main thread: it cancels the
 * previous toast, shows the new one and schedules the clear task to drop the reference after 2000
 * ms. Calls from other threads are reposted through ToastShowTask.
 */
package app.dialog;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.ApplicationHolder;
import app.resources.DialogResourceIds;
import app.resources.ViewIds;
import app.activity.ActivityStack;
import app.activity.BaseActivity;
import app.permission.SystemInfo;
import app.net.task.TaskExecutor;

public class ToastManager {
    public static ToastManager instance;
    public Runnable clearToastTask = new ToastClearTask(this);
    public Toast toast;

    public static void showToastResource(int resId) {
        // Places the toast 40% of the screen height above the bottom, e.g. 800 px on a 2000 px
        // screen.
        int yOffset = (int) (SystemInfo.getScreenHeight() * 0.4f);
        String message = ApplicationHolder.getInstance().application
                .getString(resId);
        showToastAt(message, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
    }

    public static void showToastAt(String msg, int gravity, int xOffset, int yOffset) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        // Nothing is shown without a top activity or while a BaseActivity is not resumed; other
        // activities still show.
        if (activity == null) {
            return;
        } else if (!(activity instanceof BaseActivity)
                || ((BaseActivity) activity).isActivityResumed()) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (instance == null) {
                    instance = new ToastManager();
                }

                // Cancelling the previous toast stops a rapid series from queueing up.
                if (instance.toast != null) {
                    instance.toast.cancel();
                    instance.toast = null;
                }

                View view = LayoutInflater
                        .from(activity)
                        .inflate(
                                DialogResourceIds.com_facebook_widget_toast_tips,
                                null);
                TextView tipsTv = view
                        .findViewById(ViewIds.toast_tips);
                Toast toast = new Toast(activity);
                toast.setGravity(gravity, xOffset,
                        yOffset);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
                instance.toast = toast;
                // Rescheduling means the reference is cleared 2000 ms after the latest toast, not
                // the first.
                TaskExecutor.getInstance().removeCallbacks(instance.clearToastTask);
                TaskExecutor.getInstance().postToMainDelayed(instance.clearToastTask, 2000L);
                tipsTv.setText(msg);
            } else {
                // Off the main thread the same call is repeated on the UI thread, where the checks
                // run again.
                activity.runOnUiThread(new ToastShowTask(msg, gravity, xOffset, yOffset));
            }
        }
    }

    public static void showToast(String msg) {
        int yOffset = (int) (SystemInfo.getScreenHeight() * 0.4f);
        showToastAt(msg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
    }
}
