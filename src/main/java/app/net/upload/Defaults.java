/*
 * Returns the constant -1 from its only method, noValue.
 */
package app.net.upload;

public class Defaults {
    public static int noValue() {
        return -1;
    }
}
