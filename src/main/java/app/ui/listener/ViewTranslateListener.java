/*
 * Sets the given view's horizontal translation to each value the animator produces. The activity
 * passed to the constructor is not stored.
 */
package app.ui.listener;

import android.animation.ValueAnimator;
import android.view.View;

import com.obrafen.familytracker.logic.activity.MainPayActivity;

public class ViewTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public ViewTranslateListener(MainPayActivity activity, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast relies on a float animator; an int animator would fail here with
        // ClassCastException.
        float value = (Float) valueAnimator.getAnimatedValue();
        view.setTranslationX(value);
    }
}
