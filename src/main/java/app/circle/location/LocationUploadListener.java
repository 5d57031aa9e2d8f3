/*
 * Handles the fine-location permission answer by uploading the device's last network-provider fix
 * to the stored circle. It stops silently when permission is denied, the network provider is off,
 * no fix is cached, or no "MyCircleIds" value is stored.
 */
package app.circle.location;

import android.location.Location;
import android.location.LocationManager;

import app.store.AppStore;
import app.ui.PermissionHelper;

public final class LocationUploadListener implements PermissionHelper.PermissionResultListener {
    public final LocationManager locationManager;

    public LocationUploadListener(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    @Override
    public void onPermissionResult(boolean granted) {
        String locationText;
        if (!granted || !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return;
        }

        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            return;
        }
        // For example, latitude 31.2 and longitude 121.5 give "31.2,121.5".
        locationText = location.getLatitude() + "," + location.getLongitude();
        String circleId = (String) AppStore.instance.get("MyCircleIds", null);
        if (circleId != null) {
            CircleLocationHelper.uploadLocation(locationText, circleId);
        }
    }
}
