/*
 * Holds a callback and a finished request result so PermissionHelper.handlePermissionsResult can
 * post them with a delay; run passes both arrays to the callback.
 */
package app.permission;

public final class DelayedPermissionResultRunnable implements Runnable{
    public final PermissionHelper.PermissionCallback callback;
    public final String[] permissions;
    public final int[] grantResults;

    public DelayedPermissionResultRunnable(PermissionHelper.PermissionCallback cb, String[] perms, int[] results) {
        callback = cb;
        permissions = perms;
        grantResults = results;
    }

    @Override
    public void run() {
        callback.onResult(permissions, grantResults);
    }
}
