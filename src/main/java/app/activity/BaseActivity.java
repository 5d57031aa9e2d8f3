/*
 * Wraps each subclass layout in a shell built on the first setContentView call: a root view,
 * toolbar, shadow, division line, custom keyboard container and the fragment container that
 * receives the subclass content. The lifecycle methods keep the process-wide ActivityStack
 * ordered: onCreate appends, onStart and onResume move to the end, and onDestroy removes.
 * updateNavigation reads the stack's size to choose a back icon. A StatusBarCoordinatorLayout root
 * reports system keyboard insets back here, which switch the custom keyboard and call overridable
 * hooks. Status bar icon darkness follows the luminance of the status bar color.
 */
package app.activity;

import a.b.i.a.C;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.appcompat.R.attr;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import app.resources.DrawableIds;
import app.framework.base.LayoutIds;
import app.resources.ViewIds;
import app.permission.PermissionHelper;
import app.permission.SystemInfo;

import com.facebook.statistics.widget.StatusBarCoordinatorLayout;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.LinkedList;

public class BaseActivity extends AppCompatActivity implements
        View.OnClickListener,
        StatusBarCoordinatorLayout.SoftKeyboardStatusListener,
        StatusBarCoordinatorLayout.VirtualKeyChangedListener {

    /**
     * Looked up once when the class loads; it stays null when Activity has no such public method,
     * because getMethod then throws and the exception is swallowed. Only the Meizu branch of
     * setStatusBarDark calls it.
     */
    public static Method statusBarDarkIconMethod;
    static {
        try {
            statusBarDarkIconMethod = Activity.class.getMethod("setStatusBarDarkIcon", boolean.class);
        } catch (Exception e) {
            // Do nothing
        }
    }

    public boolean destroyed;
    public Toolbar toolbar;
    public View rootView;
    public View toolbarShadow;
    public View divisionLine;
    public View fragmentContainer;
    public FrameLayout keyboardContainer;
    /**
     * 1 marks "not chosen yet": onCreate replaces it with the theme's colorPrimaryDark, so a
     * subclass that assigns another color in its field initializer keeps that color.
     * virtualKeyboardColor uses the same marker with colorPrimary.
     */
    public int statusBarColor = 1;
    public int keyboardHeight = 0;
    public int virtualKeyboardColor = 1;
    /**
     * Raised around each onCustomKeyboardToggled callback, so a hideCustomKeyboard call made from
     * inside that callback returns at once instead of re-entering.
     */
    public boolean layoutInProgress;
    public boolean fitsSystemWindows = true;
    public boolean layoutToStatusBar = false;
    /**
     * True from onSaveInstanceState until the next onStart or onResume; read through isStateSaved.
     */
    public boolean stateSaved;
    public CharSequence rightButtonTitle;
    public CharSequence navigationTitle;
    public Drawable rightButtonIcon;
    public Drawable navigationIcon;
    /**
     * 0 hides the division line; any other value both shows the line and becomes its background.
     */
    public int divisionColor;
    public boolean resumed;
    public boolean hasRightButton;
    public boolean toolbarVisible = true;
    public boolean toolbarShadowVisible;
    public boolean navigationEnabled = true;

    public boolean keyboardVisible;
    /**
     * If this is true when the system keyboard goes away, toggleCustomKeyboard shows the custom
     * keyboard container in its place and clears the flag; hideCustomKeyboard also clears it.
     */
    public boolean pendingKeyboardShow;

    // Treats a second click within 800 ms of the last recorded one as a repeated click
    public static boolean isDoubleClick(View view) {
        boolean doubleClick = false;
        if (view != null) {
            Long lastClickTime = (Long) view.getTag(ViewIds.com_facebook_view_fast_multi_click);
            // The stored time moves only on accepted clicks. Clicks at 1000, 1500 and 2000 ms are
            // accepted, repeated (500 < 800) and accepted (1000 ms after the stored 1000). A null
            // view is never a repeat.
            if (lastClickTime != null && System.currentTimeMillis() - lastClickTime < 800) {
                doubleClick = true;
            } else {
                view.setTag(ViewIds.com_facebook_view_fast_multi_click, System.currentTimeMillis());
            }
        }
        return doubleClick;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The keyboard is kept hidden on entry only when the window declares no soft input state
        // of its own; a state from the manifest or one set before super.onCreate is left alone.
        if ((attributes.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) == 0) {
            getWindow().setSoftInputMode(attributes.softInputMode | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        resumed = true;
        // Appended before the title and colors are read, so every later updateNavigation call
        // counts this activity in the stack.
        ActivityStack.getInstance().activities.add(this);
        String title = null;
        // A saved title takes precedence over the launch intent, so a title changed at run time
        // survives recreation; an empty or missing title leaves the default in place.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("acTitle");
        } else if (getIntent() != null) {
            title = getIntent().getStringExtra("acTitle");
        }
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Read colors from theme
        if (statusBarColor == 1) {
            TypedArray styled = getTheme().obtainStyledAttributes(new int[]{attr.colorPrimaryDark});
            statusBarColor = styled.getColor(0, Color.BLACK);
            styled.recycle();
        }
        if (virtualKeyboardColor == 1) {
            TypedArray styled = getTheme().obtainStyledAttributes(new int[]{attr.colorPrimary});
            virtualKeyboardColor = styled.getColor(0, Color.BLACK);
            styled.recycle();
        }
    }

    public void onDestroy() {
        destroyed = true;
        ActivityStack.getInstance().activities.remove(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 99 is reserved for PermissionHelper, and a fragment that asks with this code never
        // receives its result.
        if (requestCode == 99) {
            PermissionHelper.handlePermissionsResult(permissions, grantResults);
            return;
        }
        // Other codes go to the fragment that asked, as FragmentActivity routes them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        super.onResume();
        resumed = true;
        stateSaved = false;
        ActivityStack stack = ActivityStack.getInstance();
        Activity current = stack.currentActivity;
        // The activity recorded as currentActivity closes when it resumes, and the field is
        // cleared; any other activity resumes as usual.
        if (current != null) {
            if (equals(current)) {
                stack.currentActivity = null;
                finish();
            }
        }
        // Moving this activity to the end makes it the getTopActivity that
        // ActivityStack.startTarget launches from; an activity that is no longer in the list is
        // not added back.
        if (stack.activities.remove(this)) {
            stack.activities.add(this);
        }
    }

    /**
     * The body runs once, guarded by rootView, and each setContentView overload calls it.
     * fragmentContainer and keyboardContainer are assigned only here, so the keyboard and content
     * methods need it to have run first. The layout must contain the custom keyboard container id,
     * because its visibility is set without a null check.
     */
    public void initContentViews() {
        if (rootView == null) {
            int layoutResId = getLayoutResId();
            getDelegate().setContentView(layoutResId);
            rootView = findViewById(ViewIds.com_facebook_activity_root_view);
            // Values stored through the setters before this point are applied now that the root
            // exists: fits-system-windows here, then the status bar color and
            // layout-to-status-bar.
            setContentFitsSystemWindows(fitsSystemWindows);
            keyboardContainer = findViewById(ViewIds.com_facebook_activity_custom_keyboard_container);
            keyboardContainer.setVisibility(View.GONE);
            initToolbar();
            applyStatusBarColor(statusBarColor);
            fragmentContainer = findViewById(ViewIds.com_facebook_activity_fragment_container);
            // Inset and virtual key callbacks are wired only for a StatusBarCoordinatorLayout
            // root; with any other root the keyboard tracking below never runs.
            if (rootView instanceof StatusBarCoordinatorLayout) {
                ((StatusBarCoordinatorLayout) rootView).setOnVirtualKeyChangedListener(
                        this);
                ((StatusBarCoordinatorLayout) rootView).setOnSystemSoftKeyboardStatusListener(
                        this);
                ((StatusBarCoordinatorLayout) rootView).setLayoutToStatusBar(layoutToStatusBar);
            }
            updateNavigation();
        }
    }

    public boolean isCustomKeyboardShown() {
        FrameLayout frameLayout = keyboardContainer;
        if (frameLayout == null ||
                frameLayout.getVisibility() != View.VISIBLE) {
            return false;
        }
        return true;
    }

    public void onViewClick(View view) {
    }

    /**
     * An explicit icon wins over an explicit title. With neither, the size of the process-wide
     * stack decides: a first screen with no other live activity sees size 1 and gets no icon,
     * while a screen opened on top sees 2 or more and gets the back icon. Both stack branches
     * reset the compat title to an empty string.
     */
    public final void updateNavigation() {
        if (toolbar == null) {
            return;
        }
        com.facebook.statistics.widget.Toolbar compatToolbar = getCompatToolbar();
        CharSequence title;
        if (navigationEnabled) {
            if (navigationIcon != null || navigationTitle != null) {
                Drawable drawable = navigationIcon;
                if (drawable != null) {
                    toolbar.setNavigationIcon(drawable);
                    return;
                } else if (compatToolbar != null) {
                    compatToolbar.setNavigationTitle(navigationTitle);
                    return;
                } else {
                    return;
                }
            }
            LinkedList<Activity> activities = (LinkedList<Activity>) ActivityStack.getInstance().
                    activities.clone();
            if (activities.size() >= 2) {
                // A subclass that returns 0 from getBackIconRes keeps whatever icon the toolbar
                // already has.
                if (getBackIconRes() != 0) {
                    toolbar.setNavigationIcon(getBackIconRes());
                }
                if (compatToolbar == null) {
                    return;
                }
                title = "";
            } else {
                toolbar.setNavigationIcon(null);
                if (compatToolbar == null) {
                    return;
                }
                title = "";
            }
        } else {
            if (compatToolbar != null) {
                compatToolbar.setNavigationTitle(null);
            }
            toolbar.setNavigationIcon(null);
            return;
        }

        compatToolbar.setNavigationTitle(title);
    }

    public int getBackIconRes() {
        return DrawableIds.com_facebook_sel_navigation_button_back;
    }

    public int getLayoutResId() {
        return LayoutIds.com_facebook_activity_base;
    }

    public void hideCustomKeyboard() {
        if (layoutInProgress) {
            return;
        }

        pendingKeyboardShow = false;
        keyboardContainer.setVisibility(View.GONE);
        // The keyboard's views are dropped, so when the container is shown again it is empty
        // unless new views are added.
        keyboardContainer.removeAllViews();

        fragmentContainer.requestLayout();
        layoutInProgress = true;
        onCustomKeyboardToggled(false);
        layoutInProgress = false;
    }

    public void onCustomKeyboardToggled(boolean shown) {
    }

    public void initToolbar() {
        // The view with this id must be the custom Toolbar class or the cast throws. When the
        // layout lacks it, toolbar stays null and the toolbar steps below do nothing.
        toolbar = (com.facebook.statistics.widget.Toolbar) findViewById(ViewIds.com_facebook_activity_tool_bar);
        if (toolbar != null) setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // Reapplies any visibility chosen before the layout existed. This first call also caches
        // the toolbar height in a view tag, usually from its layout params because the view has
        // not been measured yet.
        showToolbar(toolbarVisible);

        toolbarShadow = findViewById(ViewIds.com_facebook_activity_toolbar_shadow);
        updateToolbarShadow();
        divisionLine = findViewById(ViewIds.com_facebook_activity_toolbar_division_line);
        updateDivisionLine();

        setVirtualKeyboardColor(virtualKeyboardColor);
    }

    public void updateDivisionLine() {
        View view = divisionLine;
        if (view != null) {
            int visibility = View.GONE;
            // The line shows only with a non-zero color while the toolbar is visible; otherwise
            // View.GONE hides it.
            if (!(divisionColor == 0 || !toolbarVisible)) {
                visibility = View.VISIBLE;
            }
            view.setVisibility(visibility);
            divisionLine.setBackgroundColor(divisionColor);
        }
    }

    public final void updateToolbarShadow() {
        View view = toolbarShadow;
        if (view != null) {
            // The shadow shows only when both flags are true; hiding the toolbar hides its shadow
            // without changing toolbarShadowVisible.
            view.setVisibility(toolbarShadowVisible && toolbarVisible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isStateSaved() {
        return stateSaved;
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    public boolean canFinishOnHome() {
        return true;
    }

    @Override
    public void onBackPressed() {
        com.facebook.statistics.widget.Toolbar compatToolbar = getCompatToolbar();
        // Back closes the custom keyboard first, then an open navigation menu on the compat
        // toolbar, and only after that falls through to the default handling.
        if (isCustomKeyboardShown()) {
            hideCustomKeyboard();
        } else if (compatToolbar == null || !compatToolbar.isNavigationMenuShowing()) {
            super.onBackPressed();
        } else {
            compatToolbar.dismissNavigationMenu();
        }
    }

    public com.facebook.statistics.widget.Toolbar getCompatToolbar() {
        Toolbar toolbar = this.toolbar;
        if (toolbar instanceof com.facebook.statistics.widget.Toolbar) {
            return (com.facebook.statistics.widget.Toolbar) toolbar;
        }
        return null;
    }

    @Override
    public void setContentView(int layoutResID) {
        initContentViews();
        // Subclass layouts are inflated into the fragment container, so the shell with the toolbar
        // and keyboard area stays around them; the view overloads below add to the same container.
        ViewGroup.inflate(this, layoutResID, (ViewGroup) fragmentContainer);
    }

    @Override
    public void setContentView(View view) {
        initContentViews();
        ((ViewGroup) fragmentContainer).addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        initContentViews();
        ((ViewGroup) fragmentContainer).addView(view, params);
    }

    public void applyStatusBarColor(int color) {
        setStatusBarColor(color, true);
    }

    public void setStatusBarColor(int color, boolean autoDark) {
        statusBarColor = color;
        if (rootView instanceof StatusBarCoordinatorLayout) {
            ((StatusBarCoordinatorLayout) rootView).setStatusBarColor(statusBarColor);
        }
        // Worked values: white gives 0.2126 + 0.7152 + 0.0722 = 1.0, which is above 0.45, so the
        // icons turn dark. Pure red gives 0.2126 and light icons. Grey 128 gives about 0.502 and
        // dark icons. With autoDark false the icons are left as they are.
        if (autoDark) {
            // Relative luminance of the color decides whether the status bar gets dark icons
            double red = Color.red(color);
            double redRatio = red / 255.0;
            double green = Color.green(color);
            double redPart = redRatio * 0.2126;
            double greenRatio = green / 255.0;
            double redGreenPart = redPart + (greenRatio * 0.7152);
            double blue = Color.blue(color);
            setStatusBarDark(((float) (redGreenPart + ((blue / 255.0) * 0.0722))) > 0.45f);
        }
    }

    public void setStatusBarDark(boolean isDark) {
        // From API 23 the platform light-status-bar flag is set or cleared, and the vendor checks
        // below are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            if (isDark) {
                systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemUiVisibility = systemUiVisibility & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
            return;
        } else if (SystemInfo.isMiui == null) {
            String property = "ro.miui.ui.version.name";
            String command = "getprop";
            if (!TextUtils.isEmpty(property)) {
                command = command + " " + property;
            }

            try {
                property = C.readText(Runtime.getRuntime().exec(command).getInputStream(), "utf-8");
            } catch (IOException e) {
                property = null;
            }
            // A read failure, or output that is empty or only a newline, counts as not MIUI.
            SystemInfo.isMiui = !TextUtils.isEmpty(property) && !"\n".equals(property);
        }

        if (SystemInfo.isMiui) {
            Window window = getWindow();
            if (window != null) {
                Class windowClass = window.getClass();
                try {
                    // Any reflection failure, such as the class not existing, is swallowed and the
                    // status bar is left unchanged.
                    Class miuiLayoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    int darkModeFlag = miuiLayoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").
                            getInt(miuiLayoutParamsClass);
                    // The flag arguments are value then mask: the flag is turned on when isDark is
                    // true and off otherwise.
                    windowClass.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE}).invoke(
                            window, isDark ? new Object[]{Integer.valueOf(darkModeFlag),
                                    Integer.valueOf(darkModeFlag)} : new Object[]{Integer.valueOf(0),
                                    Integer.valueOf(darkModeFlag)});
                } catch (Exception e) {
                    // Do nothing
                }
            }
        } else {
            if (SystemInfo.isMeizu == null) {
                SystemInfo.isMeizu = "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
            }
            if (SystemInfo.isMeizu) {
                // The boolean passed to the reflected method is isDark.
                if (statusBarDarkIconMethod != null) {
                    try {
                        Object[] args = new Object[1];
                        args[0] = isDark;
                        statusBarDarkIconMethod.invoke(this, args);
                    } catch (Exception e) {
                        // Do nothing
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The right button item is always added; updateRightButton decides whether it is visible.
        MenuItem item = menu.add(0, ViewIds.com_facebook_tool_bar_right_button, 0, null);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        updateRightButton(item);
        return true;
    }

    public final void updateRightButton(MenuItem menuItem) {
        if (menuItem == null) {
            return;
        }
        if (hasRightButton) {
            menuItem.setIcon(rightButtonIcon);
            menuItem.setTitle(rightButtonTitle);
            // Visible only when hasRightButton is set and there is either an icon or a non-empty
            // title; in every other case the item is hidden.
            if (rightButtonIcon != null || !TextUtils.isEmpty(rightButtonTitle)) {
                menuItem.setVisible(true);
                return;
            }
        }
        menuItem.setVisible(false);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == ViewIds.com_facebook_tool_bar_right_button) {
            onRightButtonClick(menuItem);
            return true;
        }
        if (itemId == android.R.id.home) {
            // The home item is consumed even when canFinishOnHome is false, so the default up
            // handling never runs for it.
            if (canFinishOnHome()) {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onRightButtonClick(MenuItem menuItem) {
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        ActivityStack.getInstance().onActivityPaused(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        stateSaved = true;
        // Read back in onCreate, so a recreated activity keeps its title.
        outState.putString("acTitle", getTitle() != null ? getTitle().toString() : null);
        ActivityStack.getInstance().onActivitySaveState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // As in FragmentActivity, a started activity may show fragments again, such as a dialog
        // from onActivityResult, which comes before onResume.
        stateSaved = false;
        ActivityStack.getInstance().onActivityStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityStack.getInstance().onActivityStopped(this);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setRightButtonIcon(Drawable rightButtonIcon) {
        this.rightButtonIcon = rightButtonIcon;
        // A non-null icon turns the button on, but null never turns it off: after an icon and then
        // null, hasRightButton stays true and the title alone decides visibility.
        if (this.rightButtonIcon != null) {
            this.hasRightButton = true;
        }
        Toolbar toolbar = this.toolbar;
        MenuItem menuItem = null;
        // Before onCreateOptionsMenu has added the item, findItem finds nothing and
        // updateRightButton returns early; onCreateOptionsMenu applies the stored icon later.
        if (!(toolbar == null || toolbar.getMenu() == null)) {
            menuItem = this.toolbar.getMenu().findItem(ViewIds.com_facebook_tool_bar_right_button);
        }
        updateRightButton(menuItem);
    }

    public void showToolbar(boolean visible) {
        setToolbarVisible(visible, false);
    }

    public void setToolbarVisible(boolean visible, boolean animated) {
        int layoutHeight;
        int originalLayoutHeight;
        toolbarVisible = visible;
        if (toolbar != null) {
            // The full height is cached on the first call and reused, because a hidden toolbar
            // later measures 0. An unlaid-out toolbar reports getHeight 0, so its declared layout
            // height is cached instead.
            if (this.toolbar.getTag(ViewIds.com_facebook_tool_bar_height) == null) {
                int height = this.toolbar.getHeight();
                if (height == 0) {
                    height = this.toolbar.getLayoutParams().height;
                }
                this.toolbar.setTag(ViewIds.com_facebook_tool_bar_height, height);
                originalLayoutHeight = height;
            } else {
                originalLayoutHeight = (Integer) this.toolbar.getTag(ViewIds.com_facebook_tool_bar_height);
            }

            updateToolbarShadow();
            updateDivisionLine();

            int actualLayoutHeight = this.toolbar.getHeight();
            ViewGroup.LayoutParams layoutParams = this.toolbar.getLayoutParams();

            if (visible) {
                layoutHeight = originalLayoutHeight;
            } else {
                layoutHeight = 0;
            }

            // Animated changes run for 300 ms from the current measured height to the target, for
            // example 168 to 0 when hiding a 168 px toolbar, with HeightAnimationListener applying
            // each frame.
            if (animated) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(
                        actualLayoutHeight, layoutHeight);
                valueAnimator.setDuration(300L);
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.addUpdateListener(
                        new HeightAnimationListener(this, layoutParams));
                valueAnimator.start();
                return;
            }

            layoutParams.height = layoutHeight;
            this.toolbar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void onKeyboardInsetChanging(StatusBarCoordinatorLayout layout, int inset) {
        boolean isShow;
        // Only changes against keyboardVisible produce a callback: a positive inset while already
        // visible, or zero while already hidden, returns silently. On hiding, the last positive
        // inset from keyboardHeight is passed instead of 0.
        if (inset > 0) {
            if (keyboardVisible) {
                return;
            }
            isShow = true;
        } else if (!keyboardVisible) {
            return;
        } else {
            isShow = false;
            inset = keyboardHeight;
        }

        onSoftKeyboardStateChanged(isShow, inset);
    }

    public void onSoftKeyboardStateChanged(boolean isVisible, int inset) {
    }

    @Override
    public void onVirtualKeyChanged(StatusBarCoordinatorLayout layout, int inset, int containerInset) {
    }

    @Override
    public final void onKeyboardInsetChanged(StatusBarCoordinatorLayout layout, int inset) {
        // Tracks keyboard visibility and height for onKeyboardInsetChanging. A system keyboard
        // appearing hides the custom one.
        if (inset > 0) {
            // Updated on every positive inset, so a keyboard that resizes while it is open keeps
            // keyboardHeight current.
            keyboardHeight = inset;
            if (!keyboardVisible) {
                keyboardVisible = true;
                toggleCustomKeyboard(true, inset);
            }
        } else if (keyboardVisible) {
            keyboardVisible = false;
            toggleCustomKeyboard(false, 0);
        }
    }

    public final void toggleCustomKeyboard(boolean isShow, int inset) {
        // On hiding, the custom keyboard appears only if pendingKeyboardShow was set;
        // onKeyboardStateChanged is called in every case, after the container has changed.
        if (isShow) {
            hideCustomKeyboard();
        } else if (pendingKeyboardShow) {
            pendingKeyboardShow = false;
            keyboardContainer.setVisibility(View.VISIBLE);
            fragmentContainer.requestLayout();
            layoutInProgress = true;
            onCustomKeyboardToggled(true);
            layoutInProgress = false;
        }

        onKeyboardStateChanged(isShow, inset);
    }

    public void onKeyboardStateChanged(boolean isShow, int inset) {
    }

    @Override
    public void onClick(View v) {
        // Subclasses that register this activity as a click listener override onViewClick, which
        // receives only the clicks that pass isDoubleClick.
        if (!isDoubleClick(v)) {
            onViewClick(v);
        }
    }

    public void setVirtualKeyboardColor(int color) {
        // Each of these setters stores the value first, so a call made before the shell exists is
        // applied later by initContentViews or initToolbar.
        virtualKeyboardColor = color;
        if (rootView instanceof StatusBarCoordinatorLayout) {
            ((StatusBarCoordinatorLayout) rootView).setVirtualKeyboardBackgroundColor(
                    virtualKeyboardColor);
        }
    }

    public void setLayoutToStatusBar(boolean layoutToStatusBar) {
        this.layoutToStatusBar = layoutToStatusBar;
        if (rootView instanceof StatusBarCoordinatorLayout) {
            ((StatusBarCoordinatorLayout) rootView).setLayoutToStatusBar(
                    this.layoutToStatusBar);
        }
    }

    public void setContentFitsSystemWindows(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
        View view = rootView;
        if (view != null) {
            view.setFitsSystemWindows(fitsSystemWindows);
        }
    }

    /**
     * Static accessor that HeightAnimationListener uses to reach the toolbar on each frame.
     */
    public static Toolbar getToolbar(BaseActivity activity) {
        return activity.toolbar;
    }

    public void setNavigationEnabled(boolean enable) {
        navigationEnabled = enable;
        updateNavigation();
    }
}
