package app.tracker.core.ads;

import android.util.Log;

import app.resources.ApplicationHolder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's interstitial ad, preloaded once the start-up is done so that it is ready to show.
 */
public class InterstitialAdLoader extends AdListener {
    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static InterstitialAdLoader instance;
    public InterstitialAd interstitialAd;

    /**
     * Synchronized so that only one ad object and listener are ever created.
     */
    public synchronized static InterstitialAdLoader getInstance() {
        if (instance == null) {
            instance = new InterstitialAdLoader();
            instance.interstitialAd = new InterstitialAd(ApplicationHolder.getInstance().application);
            instance.interstitialAd.setAdUnitId(AD_UNIT_ID);
            instance.interstitialAd.setAdListener(instance);
        }
        return instance;
    }

    /**
     * Loads an ad unless one is already loaded.
     */
    public void loadAd() {
        // Repeat calls do nothing while an ad is ready; a new load starts only after the ready ad
        // has been used.
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A failure is only logged and no retry is made here; the next loadAd call tries again.
        Log.d("InterstitialAdLoader", "No interstitial ad, error " + errorCode);
    }
}
