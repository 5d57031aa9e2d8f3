package app.dialog;

import android.view.View;

import com.facebook.statistics.widget.Toolbar;

/**
 * Forwards any click to the toolbar, which shows its navigation menu.
 */
public class ToolbarClickListener implements View.OnClickListener {
    public final Toolbar toolbar;

    public ToolbarClickListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.configurePopup();
    }
}
