/*
 * Calls TrackerFragment.startLocatingFor on the fragment once the permission is granted. A denial
 * starts nothing.
 */
package app.ui.tracker;

import app.ui.PermissionHelper;

public class PermissionGrantListener implements PermissionHelper.PermissionResultListener {

    public final TrackerFragment fragment;

    public PermissionGrantListener(TrackerFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onPermissionResult(boolean isGranted) {
        if (isGranted) {
            TrackerFragment.startLocatingFor(fragment);
        }
    }
}
