package app.ads;

import app.dialog.ProgressDialogFragment;
import app.net.task.Promise;
import app.resources.ApplicationHolder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * The rewarded video behind the premium actions. An ad is loaded on demand; a request waiting in
 * callback gets the ad shown once it is loaded, and settles with whether the user was rewarded
 * (false when no ad could be loaded). progressDialog shows while the request waits.
 */
public class AdDialog implements RewardedVideoAdListener {
    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static AdDialog instance;
    public RewardedVideoAd adLoader;
    public Promise<Boolean> callback;
    public ProgressDialogFragment progressDialog = new ProgressDialogFragment();
    /**
     * Whether the current request's ad rewarded the user.
     */
    public boolean loaded;
    public boolean loading;

    public synchronized static AdDialog getInstance() {
        if (instance == null) {
            instance = new AdDialog();
            instance.adLoader = MobileAds.getRewardedVideoAdInstance(ApplicationHolder.getInstance().application);
            instance.adLoader.setRewardedVideoAdListener(instance);
        }
        // Every getInstance call also starts a load unless an ad is loaded or loading, so the ad
        // is fetched before a request needs it.
        instance.load();
        return instance;
    }

    public void load() {
        // The loading flag stops a second loadAd while one is in flight; both load callbacks clear
        // it.
        if (!loading && !adLoader.isLoaded()) {
            loading = true;
            adLoader.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
        }
    }

    public boolean isWaiting() {
        // A request waits only while its promise is unsettled; with no callback or a settled one,
        // ad events settle nothing.
        return callback != null && !callback.done;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        loading = false;
        if (isWaiting()) {
            progressDialog.dismissIfAllowed();
            // The ad is shown only to a waiting request; an ad that loads with no one waiting
            // stays loaded for the next request.
            adLoader.show();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        loading = false;
        if (isWaiting()) {
            progressDialog.dismissIfAllowed();
            callback.setResult(Boolean.FALSE);
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // This is set on reward and read at close, so the promise gets true only if the reward
        // came before the ad closed.
        loaded = true;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (isWaiting()) {
            callback.setResult(loaded);
        }
    }
}
