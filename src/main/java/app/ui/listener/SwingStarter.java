/*
 * Acts as a one-time layout listener on the activity's start layout, then starts an endless banner
 * animation on the given view. The view is translated from 0 by one full screen width, either
 * leftward or rightward depending on reverse. The animator is stored on the activity through
 * setBannerAnimator, and SwingUpdateListener applies each frame through this object's view field.
 */
package app.ui.listener;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import app.permission.SystemInfo;

import com.obrafen.familytracker.logic.activity.MainPayActivity;

public class SwingStarter implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MainPayActivity owner;
    public final boolean reverse;
    public final View view;

    public SwingStarter(MainPayActivity owner, boolean reverse, View view) {
        this.owner = owner;
        this.reverse = reverse;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself before anything else means later layout passes cannot create another
        // animator.
        MainPayActivity.getStartLayout(owner).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int layoutHeight = MainPayActivity.getStartLayout(owner).getHeight();
        int layoutWidth = MainPayActivity.getStartLayout(owner).getWidth();

        // Slides across one screen width, to the left unless reverse is set
        int end = SystemInfo.getScreenWidth();
        if (!reverse) {
            // For example, with a 1080 px screen and reverse false, end is -1080; with reverse
            // true it stays 1080.
            end = -SystemInfo.getScreenWidth();
        }
        MainPayActivity.setBannerAnimator(owner,ValueAnimator.ofFloat(0f, end));
        MainPayActivity.getBannerAnimator(owner).setTarget(view);
        MainPayActivity.getBannerAnimator(owner).setRepeatMode(ValueAnimator.RESTART);
        MainPayActivity.getBannerAnimator(owner).setRepeatCount(ValueAnimator.INFINITE);
        // Each pass lasts 5000 ms and decelerates toward its end. RESTART then snaps the view back
        // to 0 before the next pass.
        MainPayActivity.getBannerAnimator(owner).setDuration(5000);
        MainPayActivity.getBannerAnimator(owner).setInterpolator(new DecelerateInterpolator());
        MainPayActivity.getBannerAnimator(owner).start();
        MainPayActivity.getBannerAnimator(owner).addUpdateListener(new SwingUpdateListener(this));
    }
}
