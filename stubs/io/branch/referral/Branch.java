package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the Branch SDK's Branch (io.branch.referral), an attribution and deep-link
 * service that can't be had here. It logs the calls; with no network a session never opens, so
 * initSession answers its listener with an error, on the main looper.
 */
public class Branch {

    private static final String TAG = "Branch";
    private static Branch instance;

    private Branch() {
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    /**
     * The instance, made on first use.
     */
    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
            Log.d(TAG, "Instance created");
        }
        return instance;
    }

    /**
     * The instance that getAutoInstance made, or null before it.
     */
    public static synchronized Branch getInstance() {
        return instance;
    }

    /**
     * Answers false: no session opens without the network; the listener hears why.
     */
    public boolean initSession(final BranchReferralInitListener callback, Uri data, Activity activity) {
        Log.d(TAG, "initSession with " + data);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onInitFinished(null, new BranchError("Trouble initializing Branch. No network connection."));
            }
        });
        return false;
    }
}
