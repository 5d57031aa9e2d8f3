package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's AppsFlyerConversionListener (AppsFlyer Android SDK 4.x, an attribution
 * service that can't be had here): told the install's attribution, or why there is none.
 */
public interface AppsFlyerConversionListener {

    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
