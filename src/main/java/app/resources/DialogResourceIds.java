/*
 * Constants that copy seven layout ids from the generated R class: the dialog alert content, base
 * and progress layouts, a toast tips widget, and the toolbar's back button, menu item and title
 * widgets. Each field holds exactly the value of the R field it names.
 */
package app.resources;

import com.position.familytracker.R;

/**
 * Layout resources of the dialogs, the toast and the toolbar parts.
 */
public final class DialogResourceIds {
    public static final int com_facebook_dialog_alert_content = R.layout.com_facebook_dialog_alert_content;
    public static final int com_facebook_dialog_base_default = R.layout.com_facebook_dialog_base_default;
    public static final int com_facebook_dialog_progress = R.layout.com_facebook_dialog_progress;
    public static final int com_facebook_widget_toast_tips = R.layout.com_facebook_widget_toast_tips;
    public static final int com_facebook_widget_toolbar_backbtn = R.layout.com_facebook_widget_toolbar_backbtn;
    public static final int com_facebook_widget_toolbar_menuitem = R.layout.com_facebook_widget_toolbar_menuitem;
    public static final int com_facebook_widget_toolbar_title = R.layout.com_facebook_widget_toolbar_title;
}
