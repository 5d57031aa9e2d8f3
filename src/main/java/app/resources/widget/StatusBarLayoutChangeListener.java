/*
 * Connects a root view's layout changes to StatusBarCoordinatorLayout. On each change it passes
 * the owning layout and the new bounds to the static computeVirtualKeyInsetOf.
 */
package app.resources.widget;

import android.view.View;

import com.facebook.statistics.widget.StatusBarCoordinatorLayout;

/**
 * Measures the virtual keys again on every layout change of the root layout.
 */
public class StatusBarLayoutChangeListener implements View.OnLayoutChangeListener {
    public final StatusBarCoordinatorLayout layout;

    public StatusBarLayoutChangeListener(StatusBarCoordinatorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only the new left, top, right and bottom are passed on. The old bounds and the view v
        // are ignored, so the computation runs even when the bounds did not change.
        StatusBarCoordinatorLayout.computeVirtualKeyInsetOf(layout, left, top, right, bottom);
    }
}
