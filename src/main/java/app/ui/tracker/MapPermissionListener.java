/*
 * Finishes map setup once the permission is granted, passing the fragment and the map captured at
 * request time to TrackerFragment.initMap. A denial leaves the map as it is.
 */
package app.ui.tracker;

import app.ui.PermissionHelper;

import com.google.android.gms.maps.GoogleMap;

public class MapPermissionListener implements PermissionHelper.PermissionResultListener {

    public final TrackerFragment fragment;
    public final GoogleMap googleMap;

    public MapPermissionListener(TrackerFragment fragment, GoogleMap googleMap) {
        this.fragment = fragment;
        this.googleMap = googleMap;
    }

    @Override
    public void onPermissionResult(boolean isGranted) {
        if (isGranted) {
            TrackerFragment.initMap(fragment, googleMap);
        }
    }
}
