/*
 * Adds nothing to EventMessage; ProfileFragment posts it sticky after saving a name.
 */
package c.e.a.e.model;

import app.activity.EventMessage;

public class UserNameChangedEvent extends EventMessage {
}
