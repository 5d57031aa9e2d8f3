/*
 * Keeps the sliding panel's arrow icon in step with the panel: the down image when fully expanded,
 * and the up image when collapsed.
 */
package app.ui.tracker;

import android.view.View;
import android.widget.ImageView;

import com.position.familytracker.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class PanelArrowListener implements SlidingUpPanelLayout.PanelSlideListener {

    public final TrackerFragment fragment;

    public PanelArrowListener(TrackerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Left empty, so the arrow changes only on settled states and never while the panel is moving.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            ImageView arrowView = TrackerFragment.getArrowView(fragment);
            arrowView.setImageResource(R.mipmap.frag_third_down);
        }

        // Any other new state, such as DRAGGING or ANCHORED, leaves the current image in place.
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            ImageView arrowView = TrackerFragment.getArrowView(fragment);
            arrowView.setImageResource(R.mipmap.frag_third_up);
        }
    }
}
