/*
 * Shows the subscription offer screen. onCreate opens a loading dialog and checks existing
 * purchases through the BillingManager. It then wires the terms and privacy links and the start
 * area, and starts the arrow, slide-in and swing animations; the slide-in and swings wait for a
 * layout pass of the start area. Tapping the start area launches the subscription flow, and back
 * opens a paid-recovery dialog instead of leaving. finishWithResult chooses how the screen ends
 * from the "from" extra, and the static helpers let code holding an activity reference reach its
 * animator, start layout and actions.
 */
package com.obrafen.familytracker.logic.activity;

import a.b.i.a.C;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.activity.ActivityStack;
import app.billing.purchase.BillingManager;
import app.circle.PaidRecoveryDialog;
import app.circle.VideoAdDialog;
import app.dialog.ButtonDialogFragment;
import app.dialog.ProgressDialogFragment;
import app.ui.NavigationActivity;
import app.ui.listener.DialogClickListener;
import app.ui.listener.PurchaseCallback;
import app.ui.listener.SlideInStarter;
import app.ui.listener.SubscribeCallback;
import app.ui.listener.SwingStarter;
import app.ui.listener.VipCheckCallback;
import app.ui.listener.ViewTranslateListener;

import com.position.familytracker.R;

public class MainPayActivity extends NavigationActivity implements View.OnClickListener {

    public ProgressDialogFragment progressDialog;
    public VideoView videoView;
    /**
     * Taken from the "from" extra in onCreate, defaulting to 1 when the extra is absent;
     * finishWithResult branches on it.
     */
    public int fromType;

    //动画
    public RelativeLayout startLayout;
    public ImageView blockView;
    public ImageView arrowsView;
    public ImageView busView;
    public ImageView cycleView;

    public ValueAnimator bannerAnimator;

    /**
     * With fromType 1, including a launch without "from", the home screen is started. Any other
     * value returns result code 1 with isSuccess=1 to the caller. The activity is finished in both
     * cases.
     */
    public static void finishWithResult(MainPayActivity activity) {
        if (activity.fromType == 1) {
            ActivityStack.getInstance().startTarget("com.obrafen.familytracker.logic.Home", null, -1);
        } else {
            Intent data = new Intent();
            data.putExtra("isSuccess", 1);
            activity.setResult(1, data);
        }
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBarDark(false);
        this.setToolbarVisible(false, false);
        this.setLayoutToStatusBar(true);
        this.setVirtualKeyboardColor(getResources().getColor(R.color.color_13));


        this.setContentView(R.layout.act_main_pay);
        this.progressDialog = new ProgressDialogFragment();
        ProgressDialogFragment dialog = this.progressDialog;
        dialog.messageResId = R.string.pay_ad_loading;
        // The message id is always stored; the text view is updated directly only when it already
        // exists.
        TextView messageView = dialog.messageView;
        if (messageView != null) {
            messageView.setText(dialog.messageResId);
        }
        this.progressDialog.showIfActivityAvailable();
        // Existing purchases are checked while the loading dialog shows, and VipCheckCallback
        // receives the outcome together with this activity.
        BillingManager.instance.queryPurchases()
                .addCompletionListener(new VipCheckCallback(this));
        this.fromType = this.getIntent().getIntExtra("from", 1);
        this.findViewById(R.id.main_pay_terms_tv).setOnClickListener(this);
        this.findViewById(R.id.main_pay_privacy_tv).setOnClickListener(this);

        //点击动画
        arrowsView = findViewById(R.id.pay_for_audit_arrows);
        blockView = findViewById(R.id.pay_for_audit_block);
        startLayout = findViewById(R.id.main_pay_start_rrl);
        startLayout.setOnClickListener(this);
        busView = findViewById(R.id.main_pay_bus);
        cycleView = findViewById(R.id.main_pay_cycle);
        // The block view's slide-in waits for a global layout pass of the start area, when view
        // sizes are known.
        startLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SlideInStarter(this, blockView));

        // Goes out and back, 0 to C.dpToPx(20f) to 0, every 1000 ms forever; the update listener moves
        // the arrows view.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, C.dpToPx(20f), 0f);
        animator.setTarget(arrowsView);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.start();
        animator.addUpdateListener(new ViewTranslateListener(this, arrowsView));
        // Kept so the static getter and setter can read or replace the running arrow animator.
        this.bannerAnimator = animator;

        //banner swing
        showIconAnimation(this.busView, true);
        // Together with the call above, this makes the bus icon swing with reverse true and the
        // cycle icon with false. Each swing is started by its own layout listener on the start
        // area.
        showIconAnimation(this.cycleView, false);

    }


    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.main_pay_terms_tv:
                //Terms of use
                Intent termsIntent = new Intent();
                termsIntent.putExtra("type", "2");
                // Type "2" selects the terms text in the protocol screen, which hides its accept
                // controls for that type.
                ActivityStack.getInstance().startTarget("com.obrafen.familytracker.logic.activity.UserProtocol", termsIntent, -1);
                break;
            case R.id.main_pay_privacy_tv:
                //Privacy Policy
                Intent privacyIntent = new Intent();
                privacyIntent.putExtra("type", "1");
                // Type "1" selects the privacy text, which is likewise view-only.
                ActivityStack.getInstance().startTarget("com.obrafen.familytracker.logic.activity.UserProtocol", privacyIntent, -1);
                break;
            case R.id.main_pay_start_rrl:
                startVipPurchase();
                break;
        }
    }

    public final void showIconAnimation(View view, boolean reverse) {
        // Each call registers a new listener, so the swing for the given view begins from a layout
        // pass of the start area rather than immediately.
        this.startLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SwingStarter(this, reverse, view));
    }


    public final void startVipPurchase() {
        // Subscribes to the fixed product id, and PurchaseCallback receives the outcome of the
        // flow.
        BillingManager
                .instance
                .launchSubscriptionFlow(this, "family_tracker_vip_3day", null)
                .addCompletionListener(new PurchaseCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the back key never closes this screen directly; the paid
        // dialog handles what follows.
        showPaidDialog();
    }

    public final void showPaidDialog() {
        ButtonDialogFragment fragment = new PaidRecoveryDialog();
        fragment.showCloseButton = true;
        // The dialog shows one button labelled with the single resource id given, plus a close
        // button, and clicks go to DialogClickListener.
        fragment.setButtonTextResIds(new Integer[]{Integer.valueOf(R.string.dialog_paid_view_05)});
        fragment.buttonClickListener = new DialogClickListener(this);
        fragment.showIfActivityAvailable();
    }

    @Override
    public void onDestroy() {
        // Playback is paused before teardown only when a video view exists and is playing.
        if (this.videoView != null && this.videoView.isPlaying()) {
            this.videoView.pause();
        }
        super.onDestroy();
    }


    public final void checkPayStatus() {
        // Shows the video ad with false, where the QR screen passes true; SubscribeCallback
        // handles its completion.
        VideoAdDialog.showVideoAd(false)
                .addCompletionListener(new SubscribeCallback(this));
    }

    public static RelativeLayout getStartLayout(MainPayActivity activity) {
        return activity.startLayout;
    }

    public static ValueAnimator getBannerAnimator(MainPayActivity activity) {
        return activity.bannerAnimator;
    }

    /**
     * Returns the animator it stores, so a caller can assign and use it in one expression.
     */
    public static ValueAnimator setBannerAnimator(MainPayActivity activity, ValueAnimator valueAnimator) {
        activity.bannerAnimator = valueAnimator;
        return valueAnimator;
    }

    /**
     * These static bridges into the instance actions serve code that has only an activity
     * reference.
     */
    public static void startVipPurchaseFor(MainPayActivity activity) {
        activity.startVipPurchase();
    }

    public static void checkPayStatusFor(MainPayActivity activity) {
        activity.checkPayStatus();
    }

    public static void showPaidDialogFor(MainPayActivity activity) {
        activity.showPaidDialog();
    }
}
