package app.analytics;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

/**
 * The app's analytics events, sent through the Facebook app-events logger.
 */
public class EventLogger {
    public AppEventsLogger logger;

    public EventLogger(Context context) {
        // Each EventLogger holds its own logger, bound to the given context.
        this.logger = AppEventsLogger.newLogger(context);
    }
}
