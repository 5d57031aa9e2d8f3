package c.e.a.e.model;

import app.activity.EventMessage;

/**
 * EventMessage subtype that adds no fields of its own.
 */
public class ContactsChangedEvent extends EventMessage {
}
