/*
 * Copies the styleable data for StatusBarCoordinatorLayout from R: the attribute id array, plus
 * the indexes into it for the status bar color and the virtual keyboard background color.
 */
package app.resources;

import com.position.familytracker.R;

/**
 * Attribute sets of the app's own views.
 */
public final class Styleable {
    /**
     * Assigning the array shares R's array object rather than copying it.
     */
    public static final int[] StatusBarCoordinatorLayout = R.styleable.StatusBarCoordinatorLayout;
    public static final int StatusBarCoordinatorLayout_statusBarColor = R.styleable.StatusBarCoordinatorLayout_statusBarColor;
    public static final int StatusBarCoordinatorLayout_virtualKeyboardBackgroundColor = R.styleable.StatusBarCoordinatorLayout_virtualKeyboardBackgroundColor;
}
