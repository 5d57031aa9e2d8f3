/*
 * Wraps app.permission.PermissionHelper with a fixed permission set and message string for each
 * feature. Each public request method passes its permissions and message resource to request.
 * request reads the title and message text through the application held by ApplicationHolder and
 * reduces the per-permission grant results to one boolean for the listener.
 */
package app.ui;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import app.resources.ApplicationHolder;

import com.position.familytracker.R;

/**
 * The app's permission requests: each asks through app.permission.PermissionHelper (rationale
 * dialog, request code 99) and reports to its listener whether every permission was granted.
 */
public class PermissionHelper {

    /**
     * Both location permissions are asked together, so requestLocationPermission's listener gets
     * true only if both fine and coarse are granted.
     */
    public static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public interface PermissionResultListener {
        void onPermissionResult(boolean granted);
    }

    public static void requestLocationPermission(PermissionResultListener listener) {
        request(LOCATION, R.string.permission_location, listener);
    }

    /**
     * Unlike requestLocationPermission, this asks only for fine location, with the same message.
     */
    public static void requestFineLocation(PermissionResultListener listener) {
        request(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, R.string.permission_location, listener);
    }

    public static void requestCallPhone(PermissionResultListener listener) {
        request(new String[]{Manifest.permission.CALL_PHONE}, R.string.permission_call_phone, listener);
    }

    public static void requestContacts(PermissionResultListener listener) {
        request(new String[]{Manifest.permission.READ_CONTACTS}, R.string.permission_contacts, listener);
    }

    public static void requestStorage(PermissionResultListener listener) {
        request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, R.string.permission_storage, listener);
    }

    /**
     * ApplicationHolder must already hold the application before any request; its getString calls
     * supply both dialog texts.
     */
    public static void request(String[] permissions, int messageResId, PermissionResultListener listener) {
        Application application = ApplicationHolder.getInstance().application;
        app.permission.PermissionHelper.requestPermissions(permissions,
                application.getString(R.string.permission_title), application.getString(messageResId),
                (requested, grantResults) -> {
                    // An empty result (the request was interrupted) counts as denied.
                    boolean granted = grantResults.length > 0;
                    for (int result : grantResults) {
                        // AND-folds each result, so one denial makes the whole request false; for
                        // example, results of granted then denied end as false.
                        granted &= result == PackageManager.PERMISSION_GRANTED;
                    }
                    listener.onPermissionResult(granted);
                });
    }
}
