package app.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.activity.BaseActivity;
import app.resources.ViewIds;

/**
 * Base of the app's activities: the activity base with a fragment navigator over its fragment
 * container, and the window settings the screens ask for.
 */
public class NavigationActivity extends BaseActivity {

    public FragmentNavigator navigator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate. Fragments go into the view with id
        // com_facebook_activity_fragment_container.
        navigator = new FragmentNavigator(getSupportFragmentManager(),
                ViewIds.com_facebook_activity_fragment_container);
    }

    /**
     * Builds the base layout for an activity that shows only fragments and never sets content.
     */
    public void setupWindow() {
        initContentViews();
    }

    public void setStatusBarColor(int color) {
        setStatusBarColor(color, false);
    }

    public void setStatusBarFontDark(boolean dark) {
        setStatusBarDark(dark);
    }

    public void setNavigationBarColor(int color) {
        setVirtualKeyboardColor(color);
    }

    /**
     * Dark navigation-bar icons from API 26; withStatusBar sets the status-bar icons the same way.
     */
    public void setNavigationBarFontDark(boolean dark, boolean withStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The light navigation-bar flag exists only from API 26, so older versions keep their
            // icons unchanged.
            setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, dark);
        }
        if (withStatusBar) {
            setStatusBarDark(dark);
        }
    }

    /**
     * Hides the navigation bar until the user swipes it back in.
     */
    public void immersiveNavigationBar(boolean immersive) {
        // Passing false clears both flags together.
        setSystemUiFlag(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                immersive);
    }

    /**
     * Sets or clears only the given bits and keeps every other system UI flag. For example, with
     * HIDE_NAVIGATION already set, turning LIGHT_NAVIGATION_BAR on keeps both, and turning it off
     * leaves HIDE_NAVIGATION alone.
     */
    public final void setSystemUiFlag(int flag, boolean on) {
        View decorView = getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(on ? visibility | flag : visibility & ~flag);
    }

    public void setTitleVisible(boolean visible) {
        // The action bar is null when the theme has none, so the call is skipped then.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(visible);
        }
    }

    public void setBackButtonVisible(boolean visible) {
        setNavigationEnabled(visible);
    }

    /**
     * 0 clears the explicit icon, leaving the back icon to the activity count.
     */
    public void setNavigationIcon(int resId) {
        navigationIcon = resId == 0 ? null : getResources().getDrawable(resId);
        updateNavigation();
    }
}
