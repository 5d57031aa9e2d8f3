/*
 * An event type with no fields or methods of its own.
 */
package c.e.a.e.model;

public class EmptyEvent {
}
