package app.permission;

import a.b.h.a.b_2;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog button handler that asks for the permissions again once the user has read the rationale.
 */
public final class PermissionRetryListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String[] permissions;

    public PermissionRetryListener(Activity a, String[] p) {
        activity = a;
        permissions = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        b_2.a(activity, permissions, PermissionHelper.REQUEST_CODE);
    }
}
