package c.e.a.e.model;

import app.activity.EventMessage;

/**
 * Event type; TrackerFragment reloads its member list and redraws the members' markers when one
 * is posted.
 */
public class LocationsUpdatedEvent extends EventMessage {
}
