/*
 * Shows a one-button dialog that offers a rewarded video and returns a promise that
 * VideoAdDismissListener feeds.
 */
package app.circle;

import com.position.familytracker.R;

import app.dialog.ButtonDialogFragment;
import app.net.task.Promise;

public class VideoAdDialog extends ButtonDialogFragment {
    public VideoAdDialog() {
        super(0, 0);
    }

    @Override
    public int defaultLayoutResId() {
        return R.layout.dlg_video_ad;
    }

    public static Promise<Boolean> showVideoAd(boolean cancelable) {
        Promise<Boolean> promise = new Promise();
        VideoAdDialog dialog = new VideoAdDialog();
        dialog.setButtonTextResIds(new Integer[]{Integer.valueOf(R.string.dialog_ad_view_03)});
        // The dialog itself is always cancelable. The cancelable argument goes only to the
        // listener, where it decides whether a which of -1 cancels the promise.
        dialog.setCancelable(true);
        dialog.showCloseButton = true;
        dialog.buttonClickListener = new VideoAdDismissListener(cancelable, promise);
        dialog.showIfActivityAvailable();
        return promise;
    }
}
