package app.dialog;

import a.b.h.a.l;
import a.b.h.a.p;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
        extends a.b.h.a.f {

    public int layoutResId;

    public boolean cancelable = true;
    public boolean canceledOnTouchOutside;

    public TextView messageView;
    public CharSequence message;
    public int messageResId;

    public DialogInterface.OnCancelListener cancelListener;
    public boolean dismissPending;

    public ProgressDialogFragment() {
        this.layoutResId = DialogResourceIds.com_facebook_dialog_progress;
        b(0, StyleIds.AppBaseTheme_BaseDialog);
    }

    /**
     * Only dismisses while the fragment is attached and not in a state where a commit would fail.
     */
    public void dismissIfAllowed(){
        if(!D && !n_2 && t != null){
            g(true);
        }
    }

    /**
     * A dismiss requested while the fragment could not commit it is retried on resume.
     */
    @Override
    public void R() {
        I = true;
        if (this.dismissPending) {
            dismissIfAllowed();
        }
    }

    public boolean showIfActivityAvailable() {
        final Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity instanceof BaseActivity) {
            final p fm = ((l)activity).d();
            BaseActivity activityWithLifecycle = (BaseActivity)
                    activity;
            if (!activityWithLifecycle.isStateSaved()) {
                a(fm, "");
            } else {
                return false;
            }
            return true;
        } else if (activity instanceof l) {
            final p fm = ((l)activity).d();
            try {
                a(fm, "");
                return true;
            } catch (final Exception exception) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void T() {
        Dialog dialog = da;
        if (dialog != null) {
            dialog.setCancelable(this.cancelable);
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            Window window = dialog.getWindow();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            f().getWindowManager()
                    .getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;

            // An empty ColorDrawable and zero dim leave only the progress layout visible over
            // undimmed content.
            window.setBackgroundDrawable(new ColorDrawable());
            layoutParams.dimAmount = 0.0F;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(StyleIds.AppBaseTheme_BaseDialogAnimation);
        }
        super.T();
    }

    @Override
    public View a(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        if (null != container) {
            final View root = container.findViewById(ViewIds.progress_dialog_root);
            if (null != root) {
                container.removeView(root);
            }
        }

        View rootView = inflater.inflate(this.layoutResId, container, false);
        messageView = (TextView) rootView.findViewById(ViewIds.progress_dialog_text);
        if (this.messageResId != 0) {
            messageView.setText(this.messageResId);
        } else if (this.message != null) {
            messageView.setText(this.message);
        }
        return rootView;
    }

    /**
     * Keeps the flag in sync so T reapplies it to a dialog created later.
     */
    @Override
    public void h(
            final boolean bCancelable) {
        this.cancelable = bCancelable;
        aa = bCancelable;
        if (da != null) {
            da.setCancelable(bCancelable);
        }
    }

    @Override
    public void c(final Bundle savedInstanceState) {
        super.c(savedInstanceState);

        if (savedInstanceState != null) {
            // Only the layout is restored; message, cancel flags and listener are not saved and
            // return to defaults.
            int layoutId = savedInstanceState.getInt("LAYOUT_RES_ID");
            if (layoutId != 0) {
                layoutResId = layoutId;
            }
        }
    }

    @Override
    public void e(final Bundle outState) {
        outState.putInt("LAYOUT_RES_ID", this.layoutResId);
        super.e(outState);
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }
}
