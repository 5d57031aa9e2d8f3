/*
 * Hands a known result to a callback when run; PermissionHelper posts it through
 * TaskExecutor.postToMain when every requested permission is already granted.
 */
package app.permission;

public final class PermissionResultRunnable implements Runnable{
    public final PermissionHelper.PermissionCallback callback;
    public final String[] permissions;
    public final int[] grantResults;

    public PermissionResultRunnable(PermissionHelper.PermissionCallback cb, String[] perms, int[] results) {
        callback = cb;
        permissions = perms;
        grantResults = results;
    }

    @Override
    public void run() {
        callback.onResult(permissions, grantResults);
    }
}
