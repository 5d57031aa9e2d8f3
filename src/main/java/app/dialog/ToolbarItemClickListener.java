package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.facebook.statistics.widget.Toolbar;

/**
 * Records the chosen position and its label on the toolbar, clears a view's background, calls q(),
 * then forwards the click to the toolbar's own item listener if one is set.
 */
public class ToolbarItemClickListener implements AdapterView.OnItemClickListener {
    public final Toolbar toolbar;

    public ToolbarItemClickListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toolbar.a(toolbar, position);
        Toolbar.a(
                toolbar, (CharSequence) Toolbar.a(toolbar).get(position));
        Toolbar.b(toolbar).setBackgroundDrawable(null);

        toolbar.q();

        if (Toolbar.c(toolbar) != null) {
            Toolbar.c(toolbar).onItemClick(parent, view, position, id);
        }
    }
}
