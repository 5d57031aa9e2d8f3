package com.google.android.gms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap (play-services-maps). Draws nothing: it keeps its camera
 * (target and zoom, moved by camera updates computed for the map view's size) and the markers
 * on it, so that a run can read where the camera went and which markers stand where.
 */
public final class GoogleMap {

    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;

    private final SupportMapFragment fragment;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private boolean myLocationEnabled;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /**
     * Moves the camera at once; the zoom is kept within the map's zoom range.
     */
    public void moveCamera(CameraUpdate update) {
        View view = fragment.getView();
        Context context = fragment.getContext();
        DisplayMetrics metrics = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
        boolean laidOut = view != null && view.getWidth() > 0 && view.getHeight() > 0;
        CameraPosition moved = update.resolve(laidOut ? view.getWidth() : metrics.widthPixels,
                laidOut ? view.getHeight() : metrics.heightPixels, metrics.density);
        cameraPosition = CameraPosition.fromLatLngZoom(moved.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, moved.zoom)));
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Puts a marker on the map; its icon image must decode.
     */
    public Marker addMarker(MarkerOptions options) {
        Context context = fragment.getContext();
        Marker marker = new Marker(options, markers, context != null ? context.getResources() : null);
        markers.add(marker);
        return marker;
    }

    /**
     * Test reading (the real map has none): the markers on the map now, oldest first.
     */
    public List<Marker> getMarkersForTest() {
        return new ArrayList<>(markers);
    }
}
