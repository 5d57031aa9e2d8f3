/*
 * Adds nothing to EventMessage; PlacesFragment reloads its list when one is posted.
 */
package c.e.a.e.model;

import app.activity.EventMessage;

public class PlacesChangedEvent extends EventMessage {
}
