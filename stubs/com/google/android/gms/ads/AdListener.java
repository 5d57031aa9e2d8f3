package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (play-services-ads 17): told how an
 * {@link InterstitialAd} load went.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
