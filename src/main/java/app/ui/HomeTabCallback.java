/*
 * Forwards each tab selection from a TabBarLayout to the home activity by passing the tab's tag to
 * switchTab.
 */
package app.ui;

import com.obrafen.familytracker.logic.HomeActivity;
import com.obrafen.familytracker.widget.TabBarLayout;

public class HomeTabCallback implements TabBarLayout.OnTabSelectListener {

    public final HomeActivity homeActivity;

    public HomeTabCallback(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onTabSelected(String tag) {
        homeActivity.switchTab(tag);
    }
}
