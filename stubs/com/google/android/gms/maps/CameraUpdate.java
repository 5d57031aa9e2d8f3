package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Maps' CameraUpdate (play-services-maps): a camera move that
 * {@link GoogleMap#moveCamera} applies, either to a point at a zoom or to fit bounds in the map.
 */
public final class CameraUpdate {

    /** Tile size of the Web Mercator world at zoom 0, in dp. */
    private static final double WORLD_DP = 256;
    private static final double MAX_MERCATOR_LATITUDE = 85.05112878;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this update, for a map of the given size in pixels.
     */
    CameraPosition resolve(int width, int height, float density) {
        if (bounds == null) {
            return CameraPosition.fromLatLngZoom(target, zoom);
        }
        double south = mercatorY(bounds.southwest.latitude);
        double north = mercatorY(bounds.northeast.latitude);
        double centreLatitude = Math.toDegrees(2 * Math.atan(Math.exp((south + north) / 2)) - Math.PI / 2);
        double longitudeSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (longitudeSpan < 0) {
            longitudeSpan += 360;
        }
        LatLng centre = new LatLng(centreLatitude, bounds.southwest.longitude + longitudeSpan / 2);
        double world = WORLD_DP * density;
        double zoomForWidth = log2(Math.max(1, width - 2 * padding) / (world * longitudeSpan / 360));
        double zoomForHeight = log2(Math.max(1, height - 2 * padding) / (world * (north - south) / (2 * Math.PI)));
        return CameraPosition.fromLatLngZoom(centre, (float) Math.min(zoomForWidth, zoomForHeight));
    }

    private static double mercatorY(double latitude) {
        double clamped = Math.max(-MAX_MERCATOR_LATITUDE, Math.min(MAX_MERCATOR_LATITUDE, latitude));
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(clamped) / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
