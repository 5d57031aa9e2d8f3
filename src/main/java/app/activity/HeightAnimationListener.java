/*
 * Writes each frame's animated int into the toolbar's shared layout params and reassigns them
 * through BaseActivity.getToolbar, so the height change started by setToolbarVisible is laid out
 * on every frame.
 */
package app.activity;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public class HeightAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final BaseActivity activity;
    public final ViewGroup.LayoutParams layoutParams;

    public HeightAnimationListener(BaseActivity activity, ViewGroup.LayoutParams layoutParams) {
        this.activity = activity;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layoutParams.height = (Integer) animation.getAnimatedValue();
        BaseActivity.getToolbar(activity).setLayoutParams(layoutParams);
    }
}
