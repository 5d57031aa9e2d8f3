package com.umeng.analytics;

import android.util.Log;

/**
 * Stand-in for Umeng's MobclickAgent (Umeng analytics SDK, an analytics service that can't be had
 * here): accepts the calls and logs them.
 */
public class MobclickAgent {

    private MobclickAgent() {
    }

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.d("MobclickAgent", "setPageCollectionMode " + mode);
    }
}
