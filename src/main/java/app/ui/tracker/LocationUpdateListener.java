/*
 * Forwards each location fix to TrackerFragment.moveCameraTo with the fix's latitude and
 * longitude. The status and provider callbacks are empty, so enabling or disabling a provider
 * changes nothing here.
 */
package app.ui.tracker;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Centres the map on each location update the fragment requested.
 */
public class LocationUpdateListener implements LocationListener {

    public final TrackerFragment fragment;

    public LocationUpdateListener(TrackerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged(Location location) {
        TrackerFragment.moveCameraTo(fragment, location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
