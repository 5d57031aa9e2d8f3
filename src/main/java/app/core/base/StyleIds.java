/*
 * Copies two dialog style ids, the base dialog and its animation, from the generated R class into
 * constants for this package.
 */
package app.core.base;

import com.position.familytracker.R;

/**
 * Style resources of the dialogs.
 */
public final class StyleIds {
    public static final int AppBaseTheme_BaseDialog = R.style.AppBaseTheme_BaseDialog;
    public static final int AppBaseTheme_BaseDialogAnimation = R.style.AppBaseTheme_BaseDialogAnimation;
}
