/*
 * A CoordinatorLayout that, when it fits system windows, paints its own colored strips behind the
 * status bar and the on-screen navigation keys, and can let its content extend under the status
 * bar. Construction reads the floating theme flag and the status bar height, applies the color
 * attributes, and, when hosted directly by an Activity, makes the window's bars transparent
 * (translucent before Lollipop) so this view's paints show. Inset dispatch subtracts the stored
 * status bar height from the top inset while layout-to-status-bar is active. Each layout pass
 * measures the virtual keys, notifies listeners of changes, and reports the leftover bottom inset
 * before and after children are laid out.
 */
package com.facebook.statistics.widget;

import a.b.i.a.C;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import app.resources.Styleable;
import app.resources.widget.StatusBarLayoutChangeListener;

public class StatusBarCoordinatorLayout extends CoordinatorLayout {
    /**
     * Fills the top inset strip in onDraw; it starts transparent and only a color attribute or
     * setter makes it visible.
     */
    public Paint statusBarPaint;
    public Paint virtualKeyboardPaint;
    /**
     * Bottom inset reported by the previous layout pass; -1 beforehand, and since
     * computeVirtualKeyInset never returns a negative value, the first pass always counts as a
     * change.
     */
    public int lastVirtualKeyInset;
    /**
     * Taken from the theme's windowIsFloating; when true, onDraw never fills the status bar strip.
     */
    public boolean windowFloating;

    /**
     * Explicit request only; isLayoutToStatusBar also reports true while the status bar is hidden.
     */
    public boolean layoutToStatusBar;

    public StatusBarCoordinatorLayout(Context context) {
        super(context);
        lastVirtualKeyInset = -1;
        initView(context, null, 0);
    }

    public StatusBarCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        lastVirtualKeyInset = -1;
        initView(context, attrs, 0);
    }

    public StatusBarCoordinatorLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        lastVirtualKeyInset = -1;
        initView(context, attrs, defaultStyle);
    }

    /**
     * Has the same side effects as the instance method: it updates the cached key size and may
     * call the virtual key listener.
     */
    public static int computeVirtualKeyInsetOf(StatusBarCoordinatorLayout layout, int left, int top, int right, int bottom) {
        return layout.computeVirtualKeyInset(left, top, right, bottom);
    }

    private Rect getSystemWindowInsets() {
        // Without fitsSystemWindows, or before any insets reached the window, there are no insets
        // to honor, so every side reads as 0.
        WindowInsets insets = getRootWindowInsets();
        if (!getFitsSystemWindows() || insets == null) {
            return new Rect(0, 0, 0, 0);
        }
        return new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }

    /**
     * Cached key size from the last measurement; (-1,-1) never equals a measured size, which is
     * clamped at zero, so the first layout always notifies the listener.
     */
    public Point virtualKeySize = new Point(-1, -1);

    /**
     * Captured once, so the top inset adjustment stays fixed after construction.
     */
    public int statusBarHeight;
    public VirtualKeyChangedListener virtualKeyChangedListener;
    public SoftKeyboardStatusListener softKeyboardStatusListener;

    public final void initView(Context context, AttributeSet attrs, int defaultStyle) {
        statusBarPaint = new Paint();
        statusBarPaint.setColor(Color.TRANSPARENT);
        virtualKeyboardPaint = new Paint();
        virtualKeyboardPaint.setColor(Color.TRANSPARENT);
        setWillNotDraw(false);
        // Read from the context theme rather than from attrs, so it also applies when the view is
        // created in code.
        TypedArray floating = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating});
        windowFloating = floating.getBoolean(0, false);
        floating.recycle();
        // Read here, before dispatchApplyWindowInsets subtracts it, also for a view made in code.
        statusBarHeight = getStatusBarHeight();
        // Without attrs there are no colors to apply, and neither the layout change listener nor
        // the window setup below happens.
        if (attrs == null) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.StatusBarCoordinatorLayout, defaultStyle, defaultStyle);
        setStatusBarColor(array.getColor(Styleable.StatusBarCoordinatorLayout_statusBarColor, 0));
        setVirtualKeyboardBackgroundColor(array.getColor(Styleable.StatusBarCoordinatorLayout_virtualKeyboardBackgroundColor, 0));
        array.recycle();
        addOnLayoutChangeListener(new StatusBarLayoutChangeListener(this));
        // A context that is not itself an Activity, such as a wrapper, leaves the window
        // untouched.
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // Replaces the decor visibility flags with stable layout under both bars, keeping only
            // a light status bar bit that was already set.
            flags = flags | (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.getDecorView().setSystemUiVisibility(flags);
            // The window still owns the bar backgrounds, but they are transparent so the strips
            // this view draws show through.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else {
             window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
             window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public boolean isFullscreen() {
        return (((Activity) getContext()).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public int getStatusBarHeight() {
        // Fallback of 20 (converted through C.dpToPx) is used when the platform dimension cannot be
        // found, since getIdentifier returns 0 in that case.
        int result = C.dpToPx(20.0F, getContext());
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Difference between the real display size and the size apps may use; for example real
     * 1080x2340 against usable 1080x2214 gives (0,126), keys at the bottom, while keys on a side
     * give a positive x.
     */
    public Point getVirtualKeySize() {
        Display display = ((WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point ret = new Point(-1, -1);
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        DisplayMetrics rdm = new DisplayMetrics();
        display.getRealMetrics(rdm);
        ret.x = rdm.widthPixels - dm.widthPixels;
        ret.y = rdm.heightPixels - dm.heightPixels;
        ret.x = ret.x < 0 ? 0 : ret.x;
        ret.y = ret.y < 0 ? 0 : ret.y;
        return ret;
    }

    /**
     * Full height in fullscreen; with a translucent or layout-fullscreen status bar the real top
     * inset is subtracted (0 when not fitting system windows); otherwise the resource height, e.g.
     * 2214 - 63 = 2151.
     */
    public int getActivityContentHeight() {
        Display display = ((WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        display.getMetrics(dm);
        if (isFullscreen()) {
            return dm.heightPixels;
        }

        if (isStatusBarTranslucent()) {
            return dm.heightPixels - getSystemWindowInsets().top;
        }

        return dm.heightPixels - getStatusBarHeight();
    }

    public int getStatusBarColor() {
        return statusBarPaint.getColor();
    }

    /**
     * Receives the bottom inset not explained by virtual keys, typically from the soft keyboard.
     */
    public interface SoftKeyboardStatusListener {

        void onKeyboardInsetChanged(StatusBarCoordinatorLayout layout, int inset);

        /**
         * Called before children are laid out for the new inset, while onKeyboardInsetChanged
         * follows after.
         */
        void onKeyboardInsetChanging(StatusBarCoordinatorLayout layout, int inset);

    }

    public interface VirtualKeyChangedListener {
        /**
         * keySize is the key height for bottom keys, the width for side keys, and 0 when there are
         * none.
         */
        void onVirtualKeyChanged(StatusBarCoordinatorLayout layout, int type, int keySize);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        if (getFitsSystemWindows()) {

            // Content laid out under the status bar gets a top inset shrunk by the stored height,
            // e.g. 63 - 63 = 0, so children start at the top edge; all other cases pass insets
            // through unchanged.
            if (isLayoutToStatusBar() && insets.getSystemWindowInsetTop() > 0) {
                return super.dispatchApplyWindowInsets(
                        insets.replaceSystemWindowInsets(
                                insets.getSystemWindowInsetLeft(),
                                insets.getSystemWindowInsetTop() - statusBarHeight,
                                insets.getSystemWindowInsetRight(),
                                insets.getSystemWindowInsetBottom()
                        )
                );
            } else {
                return super.dispatchApplyWindowInsets(insets);
            }

        } else {
            return super.dispatchApplyWindowInsets(insets);
        }
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        if (getFitsSystemWindows()) {
            // The same top adjustment for the pre-insets API, made in place on the caller's Rect.
            if (isLayoutToStatusBar() && insets.top > 0) {
                insets.top = insets.top - statusBarHeight;
            }
            return super.fitSystemWindows(insets);
        } else {
            return super.fitSystemWindows(insets);
        }
    }

    public boolean isStatusBarTranslucent() {
        // Either the translucent status flag or the layout-fullscreen bit counts; both are read
        // from the Activity window.
        int translucentStatus = (((Activity) getContext()).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0 ? 1 : 0;
        int systemUiVisibility = ((Activity) getContext()).getWindow().getDecorView().getSystemUiVisibility();
        int layoutFullscreen = (systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0 ? 1 : 0;

        return translucentStatus == 1 || layoutFullscreen == 1;
    }

    public boolean isLayoutToStatusBar() {
        // A hidden status bar is treated the same as an explicit layout-to-status-bar request.
        int fullscreen = (getWindowSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 ? 1 : 0;
        return layoutToStatusBar || fullscreen == 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect insets = getSystemWindowInsets();
        int height = getHeight();
        int width = getWidth();

        // The status strip is painted only when content stays below the bar; a CoordinatorLayout
        // status bar background, when set, is drawn by super instead of statusBarPaint.
        if (!isLayoutToStatusBar() && getFitsSystemWindows()) {
            if (getStatusBarBackground() != null) {
                super.onDraw(canvas);
            } else {
                if (insets.top > 0 && !windowFloating) {
                    canvas.drawRect(0, 0, width, insets.top, statusBarPaint);
                }
            }
        }

        // Uses the key size cached by the last layout pass, preferring the bottom strip when both
        // sizes are positive.
        if (insets.bottom > 0 || insets.right > 0) {
            if (virtualKeySize.y > 0) {
                canvas.drawRect(0, height - virtualKeySize.y, width, height, virtualKeyboardPaint);
            } else if (virtualKeySize.x > 0) {
                canvas.drawRect(width - virtualKeySize.x, 0, width, height, virtualKeyboardPaint);
            }
        }
    }

    public void setLayoutToStatusBar(boolean to) {
        // Unchanged values return early; otherwise insets are requested again so the top
        // adjustment is recomputed, via the older request on API 19 and below.
        if (to == layoutToStatusBar) {
            return;
        }
        layoutToStatusBar = to;
        if (getFitsSystemWindows()) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                requestFitSystemWindows();
            } else {
                requestApplyInsets();
            }
        }
    }

    public void setOnSystemSoftKeyboardStatusListener(SoftKeyboardStatusListener listener) {
        softKeyboardStatusListener = listener;
    }

    public void setOnVirtualKeyChangedListener(VirtualKeyChangedListener listener) {
        virtualKeyChangedListener = listener;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    public void setStatusBarColor(int color) {
        statusBarPaint.setColor(color);
        // Only the band from the top edge down to the top padding is redrawn.
        invalidate(0, 0, getWidth(), getPaddingTop());

    }

    public void setStatusBarColorRes(int resId) {
        statusBarPaint.setColor(getContext().getResources().getColor(resId));
        invalidate(0, 0, getWidth(), getPaddingTop());
    }

    public void setVirtualKeyboardBackgroundColor(int color) {
        virtualKeyboardPaint.setColor(color);
        invalidate(0, 0, getWidth(), getPaddingTop());
    }

    public void setVirtualKeyboardBackgroundRes(int resId) {
        virtualKeyboardPaint.setColor(getContext().getResources().getColor(resId));
        invalidate(0, 0, getWidth(), getPaddingTop());
    }

    // Reports virtual key changes (1 = bottom, 2 = right, 0 = none) and returns the bottom inset not taken by virtual keys.
    public final int computeVirtualKeyInset(int left, int top, int right, int bottom) {
        // Callbacks and repaints happen only when the fresh measurement differs from the cache.
        Point latest = getVirtualKeySize();
        if (!latest.equals(virtualKeySize)) {
            virtualKeySize.set(latest.x, latest.y);
            if (virtualKeyChangedListener != null) {
                if (virtualKeySize.y > 0) {
                    virtualKeyChangedListener.onVirtualKeyChanged(this, 1, virtualKeySize.y);
                } else if (virtualKeySize.x > 0) {
                    virtualKeyChangedListener.onVirtualKeyChanged(this, 2, virtualKeySize.x);
                } else {
                    virtualKeyChangedListener.onVirtualKeyChanged(this, 0, 0);
                }
            }

            // setWillNotDraw(false) keeps onDraw running so the changed key strip gets repainted.
            if (isLayoutToStatusBar() && getFitsSystemWindows()) {
                if (virtualKeySize.y > 0) {
                    setWillNotDraw(false);
                    invalidate(0, getHeight() - virtualKeySize.y, getWidth(), getHeight());
                } else if (virtualKeySize.x > 0) {
                    setWillNotDraw(false);
                    invalidate(getWidth() - virtualKeySize.x, 0, getWidth(), getHeight());
                }
            }
        }
        // For example, a bottom inset of 900 with 126 of keys leaves 774 for the keyboard; with
        // the keyboard closed, 126 - 126 = 0; a negative result, such as 0 - 126 when insets are
        // not honored, is clamped to 0.
        int systemInset = getSystemWindowInsets().bottom - virtualKeySize.y;
        if (systemInset < 0) {
            systemInset = 0;
        }
        return systemInset;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Measuring first lets listeners react before and after children are placed for the new
        // inset.
        int insetBottom = computeVirtualKeyInset(l, t, r, b);
        SoftKeyboardStatusListener listener = softKeyboardStatusListener;
        if (insetBottom != lastVirtualKeyInset && listener != null) {
            listener.onKeyboardInsetChanging(this, insetBottom);
        }
        super.onLayout(changed, l, t, r, b);

        if (insetBottom != lastVirtualKeyInset && listener != null) {
            listener.onKeyboardInsetChanged(this, insetBottom);

        }
        // Stored even with no listener, so a listener added later only hears about later changes.
        lastVirtualKeyInset = insetBottom;
    }
}
