/*
 * Turns each frame of a rotation animator into the progress view's start angle. The animated value
 * is cast to Integer, so the animator must produce int values.
 */
package app.ui.widget;

import android.animation.ValueAnimator;

import com.obrafen.familytracker.widget.PullRefreshLayoutProgress;

public class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final PullRefreshLayoutProgress progressView;

    public ProgressAnimatorListener(PullRefreshLayoutProgress progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int angle = (Integer) valueAnimator.getAnimatedValue();
        PullRefreshLayoutProgress.setStartAngle(progressView, angle);
        // Forces a redraw so the new angle shows on every frame.
        progressView.invalidate();
    }
}
