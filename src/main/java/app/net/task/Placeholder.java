/*
 * Declares an empty class with no fields or methods.
 */
package app.net.task;

public class Placeholder {
}
