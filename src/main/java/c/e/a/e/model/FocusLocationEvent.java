package c.e.a.e.model;

import app.activity.EventMessage;

/**
 * Carries a coordinate pair in degrees on top of the EventMessage base type.
 */
public class FocusLocationEvent extends EventMessage {
    /**
     * In degrees, parsed from the member's stored strings before posting.
     */
    public double latitude;
    public double longitude;
}
