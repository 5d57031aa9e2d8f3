package c.e.a.e.model;

import app.activity.Message2;

/**
 * Message2 subtype that adds no fields of its own.
 */
public class Route extends Message2 {
}
