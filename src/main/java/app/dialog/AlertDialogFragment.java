/*
 * Builds an alert body of optional title, message and custom content on top of
 * ButtonDialogFragment, and turns its alert button clicks into negative codes for the listener.
 * Callers set the public fields before the view is built; setupContent fills each part from them
 * and hides any part left empty. Ids, texts and gravity survive recreation through the bundle, but
 * customView and customViewParams are not written to it.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.resources.DialogResourceIds;
import app.resources.ViewIds;
import app.activity.BaseActivity;

@SuppressLint("ValidFragment")
public class AlertDialogFragment extends ButtonDialogFragment {
    /**
     * A non-zero id wins over titleText; the message pair below follows the same id-over-text
     * rule.
     */
    public int titleResId;
    public CharSequence titleText;
    public int messageResId;
    public CharSequence messageText;
    public int messageGravity = Gravity.CENTER;
    /**
     * Checked first: a non-zero layout id is inflated into the custom frame and customView is then
     * ignored.
     */
    public int customViewResId;
    public View customView;
    public FrameLayout.LayoutParams customViewParams;
    public TextView messageView;

    public AlertDialogFragment() {
        super(0, 0);
    }

    @Override
    public void setupContent(ViewGroup content) {
        // fall back to the alert content layout when no content was given
        int contentResId = contentLayoutResId;
        // The fallback runs only when neither a layout id nor a view was supplied, and it must
        // come before super.setupContent so that call sees the chosen layout.
        if (contentResId == 0 && contentView == null) {
            contentResId = DialogResourceIds.com_facebook_dialog_alert_content;
            if (contentResId == 0) {
                contentLayoutResId = 0;
            } else {
                contentLayoutResId = contentResId;
            }
            contentView = null;
        }
        super.setupContent(content);

        if (titleResId != 0) {
            ((TextView) content.findViewById(ViewIds.alert_dialog_content_title)).setText(titleResId);
        } else if (!TextUtils.isEmpty(titleText)) {
            ((TextView) content.findViewById(ViewIds.alert_dialog_content_title)).setText(titleText);
        } else {
            content.findViewById(ViewIds.alert_dialog_content_title).setVisibility(View.GONE);
        }

        // Stored in the public field, so it stays null until setupContent has run.
        messageView = content.findViewById(ViewIds.alert_dialog_content_message);
        messageView.setGravity(messageGravity);
        if (messageResId != 0) {
            messageView.setText(messageResId);
        } else if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        } else {
            messageView.setVisibility(View.GONE);
        }

        // Order of choice is layout id, then view with params, then view alone; with none the
        // frame is set GONE so it takes no space.
        FrameLayout customContent = content.findViewById(ViewIds.alert_dialog_custom_content);
        if (customViewResId != 0) {
            ViewGroup.inflate(getContext(), customViewResId, customContent);
        } else if (customView != null && customViewParams != null) {
            customContent.addView(customView, customViewParams);
        } else if (customView != null) {
            customContent.addView(customView);
        } else {
            content.findViewById(ViewIds.alert_dialog_custom_content).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // -1 means none of the alert buttons; such clicks go to the parent handler, while for
        // example the retry button yields -5.
        int which = -1;

        // codes below -1 belong to the alert's own buttons
        if (v.getId() == ViewIds.com_facebook_alert_dialog_button_ok) {
            which = -2;
        } else if (v.getId() == ViewIds.com_facebook_alert_dialog_button_yes) {
            which= -4;
        } else if (v.getId() == ViewIds.com_facebook_alert_dialog_button_no) {
            which = -3;
        } else if (v.getId() == ViewIds.com_facebook_alert_dialog_button_retry) {
            which = -5;
        }

        if (which < -1) {
            // A click that isDoubleClick reports as a repeat returns here, without dismissing or
            // notifying the listener.
            if (BaseActivity.isDoubleClick(v)) {
                return;
            }
            // Dismisses before the listener runs, using the variant that does not throw when state
            // was already saved.
            dismissAllowingStateLoss();
            if (buttonClickListener != null) {
                buttonClickListener.onButtonClick(this, which);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored only on recreation; on first creation the fields keep whatever the caller set.
        if (savedInstanceState != null) {
            titleResId = savedInstanceState.getInt("titleResId");
            titleText = savedInstanceState.getCharSequence("titleText", null);
            messageResId = savedInstanceState.getInt("messageResId");
            messageText = savedInstanceState.getCharSequence("messageText", null);
            messageGravity = savedInstanceState.getInt("messageGravity");
            customViewResId = savedInstanceState.getInt("customViewResId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("titleResId", titleResId);
        outState.putCharSequence("titleText", titleText);
        outState.putInt("messageResId", messageResId);
        outState.putCharSequence("messageText", messageText);
        outState.putInt("messageGravity", messageGravity);
        outState.putInt("customViewResId", customViewResId);
    }
}
