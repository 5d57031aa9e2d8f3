/*
 * Waits for a global layout of the activity's start layout, then builds and starts an endless
 * banner animation that slides the given view rightward by that layout's width. The animator is
 * stored on the activity through setBannerAnimator and read back with getBannerAnimator for each
 * setting. Each frame is applied by TranslateUpdateListener, which reads this object's view field.
 */
package app.ui.listener;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.obrafen.familytracker.logic.activity.MainPayActivity;

public class SlideInStarter implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainPayActivity owner;
    public final View view;

    public SlideInStarter(MainPayActivity owner,View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so repeated layout passes do not build and start more
        // animators.
        MainPayActivity.getStartLayout(owner).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int layoutHeight = MainPayActivity.getStartLayout(owner).getHeight();
        int layoutWidth = MainPayActivity.getStartLayout(owner).getWidth();

        // The width is only known after layout, which is why the animator is built here; for
        // example, a width of 1080 px animates the translation from 0 to 1080.
        MainPayActivity.setBannerAnimator(owner,ValueAnimator.ofFloat(0f,layoutWidth));
        MainPayActivity.getBannerAnimator(owner).setTarget(view);
        MainPayActivity.getBannerAnimator(owner).setRepeatMode(ValueAnimator.RESTART);
        MainPayActivity.getBannerAnimator(owner).setRepeatCount(ValueAnimator.INFINITE);
        // Each pass lasts 1500 ms and slows toward its end. RESTART then jumps back to 0 and
        // repeats without end.
        MainPayActivity.getBannerAnimator(owner).setDuration(1500);
        MainPayActivity.getBannerAnimator(owner).setInterpolator(new DecelerateInterpolator());
        MainPayActivity.getBannerAnimator(owner).start();
        MainPayActivity.getBannerAnimator(owner).addUpdateListener(new TranslateUpdateListener(this));
    }
}
