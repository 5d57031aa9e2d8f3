/*
 * Shows a centered progress dialog with an optional message, without dimming the screen behind it.
 * The setters only store values: the message is applied when the view is inflated and the cancel
 * flags when the dialog starts, so they must be called before showing. A dismissal requested while
 * the fragment is detached or being removed is remembered and retried on the next onResume. Only
 * the layout id is kept across recreation.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.resources.DialogResourceIds;
import app.core.base.StyleIds;
import app.resources.ViewIds;
import app.activity.ActivityStack;
import app.activity.BaseActivity;

@SuppressLint("ValidFragment")
public class ProgressDialogFragment
        extends DialogFragment {

    public int layoutResId;

    /**
     * Reapplied to the dialog in onStart; change it through setCancelable so the fragment's own
     * flag stays in step.
     */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside;

    public TextView messageView;
    public CharSequence message;
    public int messageResId;

    public DialogInterface.OnCancelListener cancelListener;
    /**
     * Set when dismissIfAllowed cannot dismiss yet; onResume retries while it is set.
     */
    public boolean dismissPending;

    /**
     * Uses the progress layout and base dialog theme; layoutResId can still be changed before the
     * view is created.
     */
    public ProgressDialogFragment() {
        this.layoutResId = DialogResourceIds.com_facebook_dialog_progress;
        setStyle(STYLE_NORMAL, StyleIds.AppBaseTheme_BaseDialog);
    }

    /**
     * Dismisses while attached and not being removed, otherwise defers the dismissal to the next
     * onResume.
     */
    public void dismissIfAllowed(){
        if(!isDetached() && !isRemoving() && getHost() != null){
            dismissAllowingStateLoss();
        } else {
            this.dismissPending = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.dismissPending) {
            dismissIfAllowed();
        }
    }

    /**
     * Shows on the top activity and returns whether the show was issued; a BaseActivity with saved
     * state, a null or non-fragment activity, or a failing show gives false.
     */
    public boolean showIfActivityAvailable() {
        final Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity instanceof BaseActivity) {
            final FragmentManager fm = ((FragmentActivity)activity).getSupportFragmentManager();
            BaseActivity baseActivity = (BaseActivity)
                    activity;
            if (!baseActivity.isStateSaved()) {
                show(fm, "");
            } else {
                return false;
            }
            return true;
        } else if (activity instanceof FragmentActivity) {
            final FragmentManager fm = ((FragmentActivity)activity).getSupportFragmentManager();
            try {
                show(fm, "");
                return true;
            } catch (final Exception exception) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The flags stored by the setters are applied here, since the dialog may not exist
            // when they are called.
            dialog.setCancelable(this.cancelable);
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            Window window = dialog.getWindow();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager()
                    .getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;

            // An uncoloured ColorDrawable makes the window background transparent, and a dimAmount
            // of 0 leaves the screen behind undimmed.
            window.setBackgroundDrawable(new ColorDrawable());
            layoutParams.dimAmount = 0.0F;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(StyleIds.AppBaseTheme_BaseDialogAnimation);
        }
        super.onStart();
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // A leftover root with the progress root id is removed before inflating.
        if (null != container) {
            final View root = container.findViewById(ViewIds.progress_dialog_root);
            if (null != root) {
                container.removeView(root);
            }
        }

        View rootView = inflater.inflate(this.layoutResId, container, false);
        messageView = rootView.findViewById(ViewIds.progress_dialog_text);
        // A message resource wins over message text; with neither, the layout's own text is kept.
        if (this.messageResId != 0) {
            messageView.setText(this.messageResId);
        } else if (this.message != null) {
            messageView.setText(this.message);
        }
        return rootView;
    }

    /**
     * Keeps the flag in sync so onStart reapplies it to a dialog created later.
     */
    @Override
    public void setCancelable(
            final boolean cancelable) {
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    /**
     * Stored only; it reaches the text view at the next onCreateView.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // A zero saved id keeps the constructor's layout.
            int layoutId = savedInstanceState.getInt("LAYOUT_RES_ID");
            if (layoutId != 0) {
                layoutResId = layoutId;
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putInt("LAYOUT_RES_ID", this.layoutResId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Cancellation is forwarded to the listener set through setOnCancelListener, if any.
     */
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }
}
