package app.common.resources;

import com.position.familytracker.R;

/**
 * Dimension resources read by the toolbar.
 */
public final class DimenIds {
    /**
     * This is a copy of a generated R id, which can change with each resource build, so never
     * persist it.
     */
    public static final int toolbar_menu_vertical_offset = R.dimen.toolbar_menu_vertical_offset;
}
