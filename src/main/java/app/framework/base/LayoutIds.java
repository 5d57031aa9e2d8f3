package app.framework.base;

import com.position.familytracker.R;

/**
 * Layout resources of the activity base.
 */
public final class LayoutIds {
    /**
     * This is a copy of a generated R id, which can change with each resource build, so never
     * persist it.
     */
    public static final int com_facebook_activity_base = R.layout.com_facebook_activity_base;
}
