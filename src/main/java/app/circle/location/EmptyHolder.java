/*
 * Declares an empty class with no fields or methods.
 */
package app.circle.location;

public class EmptyHolder {
}
