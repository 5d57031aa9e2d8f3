package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import java.util.Collection;

/**
 * Stand-in for Google Maps' Marker (play-services-maps): a marker that GoogleMap.addMarker put
 * on the map, with its position, title and icon, until it is removed.
 */
public final class Marker {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final Collection<Marker> shownOn;

    /**
     * Made by GoogleMap.addMarker. The icon's image is decoded from the map's resources, as the
     * map would draw it; one that does not decode is refused.
     */
    public Marker(MarkerOptions options, Collection<Marker> shownOn, Resources resources) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position");
        }
        icon = options.icon;
        if (icon != null && resources != null && BitmapFactory.decodeResource(resources, icon.resourceId) == null) {
            throw new IllegalArgumentException("Failed to decode image: " + icon.resourceId);
        }
        this.position = options.position;
        this.title = options.title;
        this.shownOn = shownOn;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Takes the marker off its map.
     */
    public void remove() {
        shownOn.remove(this);
    }

    /**
     * Test reading (the real marker has none): the drawable resource of its icon, 0 for none.
     */
    public int getIconResourceIdForTest() {
        return icon == null ? 0 : icon.resourceId;
    }
}
