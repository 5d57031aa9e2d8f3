package app.net.upload;

import com.log.core.Logger;

/**
 * Counts the network failures that are shown to the user.
 */
public class NetworkErrorReporter {
    public static int failures;

    public static synchronized void report() {
        // A count for the whole process; synchronized so that concurrent increments are not lost.
        failures++;
        Logger.error("network failure #" + failures);
    }
}
