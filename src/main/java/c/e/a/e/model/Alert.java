package c.e.a.e.model;

import app.activity.Message2;

/**
 * Event type; ProfileFragment refreshes the shown user name when one is posted.
 */
public class Alert extends Message2 {
}
