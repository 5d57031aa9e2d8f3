/*
 * Constants that copy three theme attribute ids from the generated R class, so toolbar code can
 * refer to them from this package.
 */
package app.common.resources;

import com.position.familytracker.R;

/**
 * Theme attributes read by the toolbar.
 */
public final class AttrIds {
    public static final int tbNavigationMenuPopupTheme = R.attr.tbNavigationMenuPopupTheme;
    public static final int tbPopupTheme = R.attr.tbPopupTheme;
    public static final int tbSubtitleSpacing = R.attr.tbSubtitleSpacing;
}
