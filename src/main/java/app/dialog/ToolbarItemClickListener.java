package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.facebook.statistics.widget.Toolbar;

/**
 * Records the chosen position and its label on the toolbar, clears the title's marker, closes the menu,
 * then forwards the click to the toolbar's own item listener if one is set.
 */
public class ToolbarItemClickListener implements AdapterView.OnItemClickListener {
    public final Toolbar toolbar;

    public ToolbarItemClickListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toolbar.setSelectedNavigationMenuItem(toolbar, position);
        Toolbar.showTitleText(
                toolbar, (CharSequence) Toolbar.getNavigationMenuItems(toolbar).get(position));
        Toolbar.getTitleView(toolbar).setBackgroundDrawable(null);

        toolbar.dismissNavigationMenu();

        if (Toolbar.getNavigationMenuItemClickListener(toolbar) != null) {
            Toolbar.getNavigationMenuItemClickListener(toolbar).onItemClick(parent, view, position, id);
        }
    }
}
