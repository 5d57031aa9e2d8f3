/*
 * An empty class with no fields or methods.
 */
package app.net.upload;

public class RequestOptions {
}
