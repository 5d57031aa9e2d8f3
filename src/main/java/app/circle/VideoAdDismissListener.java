/*
 * Handles the video-ad dialog's button. It either cancels the caller's promise or starts or reuses
 * a rewarded-ad request in AdDialog. In the second case it chains that request's outcome, cast to
 * Boolean, into the caller's promise.
 */
package app.circle;

import app.ads.AdDialog;
import app.dialog.ButtonDialogFragment;
import app.net.task.Promise;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class VideoAdDismissListener implements ButtonDialogFragment.OnButtonClickListener {
    public final boolean cancelable;
    public final Promise resultHolder;

    public VideoAdDismissListener(boolean cancelable, Promise promise) {
        this.cancelable = cancelable;
        this.resultHolder = promise;
    }

    @Override
    public boolean onButtonClick(ButtonDialogFragment buttonDialogFragment, int which) {
        // Only cancelable true together with which equal to -1 takes the else branch; with
        // cancelable false, every button goes to the ad.
        if (!this.cancelable || which != -1) {
            AdDialog instance = AdDialog.getInstance();
            // Start a new ad request unless one is still pending
            if (instance.callback == null || instance.callback.done) {
                instance.callback = new Promise();
                instance.progressDialog.showIfActivityAvailable();
                instance.loaded = false;
                RewardedVideoAd rewardedAd = instance.adLoader;
                // With no ad object, the new promise is cancelled at once.
                if (rewardedAd == null) {
                    instance.callback.cancelNow();
                } else if (rewardedAd.isLoaded()) {
                    instance.adLoader.show();
                    instance.progressDialog.dismissIfAllowed();
                }
            }
            // An earlier request that is still pending is reused, so repeated clicks chain onto
            // the same promise.
            Promise promiseResult = instance.callback;
            promiseResult.thenApply(this.resultHolder, new BooleanCastFunction(this));
        } else {
            this.resultHolder.cancelNow();
        }
        return false;
    }
}
