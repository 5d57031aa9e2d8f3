package app.ui.tracker;

import app.ui.PermissionHelper;

/**
 * Attaches the map with the held request once permission is granted.
 */
public class MapPermissionListener implements PermissionHelper.PermissionResultListener {

    public final TrackerFragment fragment;
    public final c.g.b.b.h.b_2 permissionRequest;

    public MapPermissionListener(TrackerFragment fragment, c.g.b.b.h.b_2 permissionRequest) {
        this.fragment = fragment;
        this.permissionRequest = permissionRequest;
    }

    @Override
    public void onPermissionResult(boolean isGranted) {
        if (isGranted) {
            TrackerFragment.attachMap(fragment, permissionRequest);
        }
    }
}
