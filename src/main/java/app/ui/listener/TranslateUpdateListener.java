/*
 * Copies each animated float value to the horizontal translation of the SlideInStarter's view, so
 * the view moves with every frame.
 */
package app.ui.listener;

import android.animation.ValueAnimator;

public class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SlideInStarter owner;

    public TranslateUpdateListener(SlideInStarter starter) {
        this.owner = starter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (Float) valueAnimator.getAnimatedValue();
        owner.view.setTranslationX(value);
    }
}
