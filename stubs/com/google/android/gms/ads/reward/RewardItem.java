package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' RewardItem (play-services-ads 17): what a watched rewarded
 * video gives.
 */
public interface RewardItem {

    String getType();

    int getAmount();
}
