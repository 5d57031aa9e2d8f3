package c.e.a.e.model;

import app.activity.Message2;

/**
 * Carries a coordinate pair in degrees on top of the Message2 base type.
 */
public class Location2 extends Message2 {
    public double latitude;
    public double longitude;
}
