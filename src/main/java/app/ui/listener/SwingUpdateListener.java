/*
 * Applies each animated value from the swing animator as the horizontal translation of the view
 * held by its SwingStarter.
 */
package app.ui.listener;

import android.animation.ValueAnimator;

public class SwingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwingStarter owner;

    public SwingUpdateListener(SwingStarter swingStarter) {
        this.owner = swingStarter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast relies on the animator being built with ValueAnimator.ofFloat, which yields
        // Float values.
        float value = (Float) valueAnimator.getAnimatedValue();
        owner.view.setTranslationX(value);
    }
}
