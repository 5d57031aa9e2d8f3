/*
 * Requests runtime permissions from the top activity and routes the result to a callback. Granted
 * requests are reported at once; otherwise the callback is stored under a key built from the
 * permission names, and a rationale dialog is shown or the system is asked directly.
 * handlePermissionsResult must receive the same permissions in the same order to find that
 * callback.
 */
package app.permission;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import app.resources.ApplicationHolder;
import app.resources.ResourceIds;
import app.activity.ActivityStack;
import app.net.task.TaskExecutor;

import java.util.HashMap;

public class PermissionHelper {
    /**
     * Used by both the request and result paths, so each access locks on the map; a new request
     * with the same key replaces the older callback.
     */
    public static HashMap<String, PermissionCallback> pendingCallbacks = new HashMap<>();
    /**
     * Shared with PermissionRetryListener so direct and retried requests report under one code.
     */
    static final int REQUEST_CODE = 99;

    public interface PermissionCallback {
        public void onResult(String[] permissions, int[] grantResults);
    }

    /**
     * 请求权限
     * @return 当返回false时，权限请求无法执行
     */
    public static boolean requestPermissions(String permission, String title, String message,
                                             PermissionCallback callback) {
        return requestPermissions(new String[]{permission}, title, message, callback);
    }

    /**
     * 请求权限
     * @return 当返回false时，权限请求无法执行
     */
    public static boolean requestPermissions(String[] permissions, String title, String message,
                                             PermissionCallback callback) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        Application context = ApplicationHolder.getInstance().application;
        // Keeps the check results so the all-granted path can report them without asking the
        // system.
        int[] grantResults = new int[permissions.length];
        boolean allGranted = true;
        boolean shouldShowRequestPermissionRationale = false;
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            grantResults[i] = ContextCompat.checkSelfPermission(context, permission);
            if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_DENIED) {
                // A rationale can only be checked with an activity; without one the permission
                // still counts as denied.
                if (activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    allGranted = false;
                    shouldShowRequestPermissionRationale = true;
                } else {
                    allGranted = false;
                }
            }
        }

        if (allGranted) {
            PermissionResultRunnable resultTask = new PermissionResultRunnable(callback, permissions, grantResults);
            TaskExecutor.getInstance().postToMain(resultTask);
            return true;
        }

        // Comes after the granted path, so a request needing no prompt succeeds without an
        // activity; here no callback is stored.
        if (activity == null) {
            return false;
        }

        synchronized (pendingCallbacks) {
            pendingCallbacks.put(buildRequestKey(permissions), callback);
        }

        // Shown only when a denied permission wants a rationale and a message exists; it cannot be
        // cancelled, so its OK button, which re-issues the request, is the way on.
        if (shouldShowRequestPermissionRationale
                && !TextUtils.isEmpty(message)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            int id = ResourceIds.ok;
            PermissionRetryListener retryListener = new PermissionRetryListener(activity, permissions);
            builder.setPositiveButton(builder.getContext().getText(id), retryListener);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
        return true;
    }

    /**
     * Joins the part after the last dot of each non-empty name: {"android.permission.CAMERA",
     * "android.permission.RECORD_AUDIO"} gives "CAMERARECORD_AUDIO"; null or empty input gives "".
     */
    public static String buildRequestKey(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission)) {
                String[] parts = permission.split("\\.");
                if (parts.length != 0) {
                    sb.append(parts[parts.length - 1]);
                }
            }
        }
        return sb.toString();
    }

    public static void handlePermissionsResult(String[] permissions, int[] grantResults) {
        PermissionCallback callback;
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() == 0) {
                return;
            }

            // Removed so a second result for the same key finds nothing and is ignored.
            callback = pendingCallbacks.remove(buildRequestKey(permissions));
            if (callback == null) {
                return;
            }
        }
        Runnable delayedResult = new DelayedPermissionResultRunnable(callback, permissions, grantResults);
        // Posted through TaskExecutor with a 300 ms delay instead of being called here.
        TaskExecutor.getInstance().postToMainDelayed(delayedResult, 300);
    }
}
