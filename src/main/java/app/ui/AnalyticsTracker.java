/*
 * Receives the four install attribution callbacks. The two data callbacks log their maps through
 * Logger.instance.log, and the two failure callbacks log their messages through Logger.error. The
 * stored context is not used here.
 */
package app.ui;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.log.core.Logger;

import java.util.Map;

/**
 * Hears the install attribution that the tracker reports and logs it.
 */
public class AnalyticsTracker implements AppsFlyerConversionListener {
    public final Context context;

    public AnalyticsTracker(Context context) {
        this.context = context;
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        // The map is appended through its own toString, so every key and value appears in the
        // single log line.
        Logger.instance.log("conversion data: " + conversionData);
    }

    @Override
    public void onInstallConversionFailure(String errorMessage) {
        Logger.error("conversion failure: " + errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        Logger.instance.log("open attribution: " + attributionData);
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        Logger.error("attribution failure: " + errorMessage);
    }
}
