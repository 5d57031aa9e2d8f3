package app.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import app.activity.BaseActivity;

/**
 * Fragment base that routes its views' clicks to onViewClicked.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Clicks within 800 ms of the last recorded one are dropped, as in BaseActivity.
        if (!BaseActivity.isDoubleClick(v)) {
            onViewClicked(v);
        }
    }

    /**
     * Hook for subclasses. It is reached only by clicks that pass the double-click filter.
     */
    public void onViewClicked(View v) {
    }
}
