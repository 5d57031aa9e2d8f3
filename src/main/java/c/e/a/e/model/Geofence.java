package c.e.a.e.model;

import app.activity.Message2;

/**
 * Event type; PlacesFragment reloads its place list when one is posted.
 */
public class Geofence extends Message2 {
}
