package c.e.a.e.model;

import app.activity.EventMessage;

/**
 * Event type; TrackerFragment reloads its member list when one is posted.
 */
public class ContactsChangedEvent extends EventMessage {
}
