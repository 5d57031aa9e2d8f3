/*
 * Listener for PermissionHelper's rationale dialog: a click on any of its buttons asks the system
 * again for the stored permissions with the shared request code.
 */
package app.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

public final class PermissionRetryListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String[] permissions;

    public PermissionRetryListener(Activity a, String[] p) {
        activity = a;
        permissions = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, permissions, PermissionHelper.REQUEST_CODE);
    }
}
