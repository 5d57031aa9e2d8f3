package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Stand-in for Google Mobile Ads' MobileAds (play-services-ads 17), an ad service that can't be
 * had here. It initialises and hands out rewarded video ads that never load and so never reward,
 * unless a test's own call ({@link #fillNextRewardedVideoAdForTest}) gives the next load an ad
 * that rewards when shown.
 */
public final class MobileAds {

    private static final String TAG = "MobileAds";

    /** The reward of the ad that the next rewarded video load gets; null: no ad. */
    private static RewardItem nextFill;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.d(TAG, "Initialized for " + applicationCode);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd();
    }

    /**
     * Test hook: the next rewarded video load gets an ad, and showing it gives this reward.
     */
    public static synchronized void fillNextRewardedVideoAdForTest(final String rewardType, final int rewardAmount) {
        nextFill = new RewardItem() {
            @Override
            public String getType() {
                return rewardType;
            }

            @Override
            public int getAmount() {
                return rewardAmount;
            }
        };
    }

    /**
     * Test hook: back to no ads.
     */
    public static synchronized void resetForTest() {
        nextFill = null;
    }

    private static synchronized RewardItem takeFill() {
        RewardItem fill = nextFill;
        nextFill = null;
        return fill;
    }

    /**
     * Loads take their answer from the test hook; the listener hears on the main looper.
     */
    private static final class StandInRewardedVideoAd implements RewardedVideoAd {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private RewardItem loadedReward;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            final RewardItem fill = takeFill();
            Log.d(TAG, (fill == null ? "No ad for " : "Ad loaded for ") + adUnitId);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadedReward = fill;
                    if (listener == null) {
                        return;
                    }
                    if (fill == null) {
                        listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    } else {
                        listener.onRewardedVideoAdLoaded();
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loadedReward != null;
        }

        /**
         * Plays the loaded ad to its end: the reward, then the close. Without an ad, nothing.
         */
        @Override
        public void show() {
            final RewardItem reward = loadedReward;
            if (reward == null) {
                Log.d(TAG, "show() without a loaded ad");
                return;
            }
            loadedReward = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewarded(reward);
                        listener.onRewardedVideoAdClosed();
                    }
                }
            });
        }
    }
}
