package app.ui;

import android.content.Context;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;

/**
 * The log adapter of the app: every message goes out through the given format strategy.
 */
public class WebAppController implements LogAdapter {
    public final Context context;
    public final FormatStrategy formatStrategy;

    public WebAppController(Context context, FormatStrategy formatStrategy) {
        this.context = context;
        this.formatStrategy = formatStrategy;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // Nothing is filtered here; every priority and tag reaches log.
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        // The format strategy decides the output format and where it goes.
        formatStrategy.log(priority, tag, message);
    }
}
