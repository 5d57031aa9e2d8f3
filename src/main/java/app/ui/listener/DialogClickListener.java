package app.ui.listener;

import app.dialog.ButtonDialogFragment;

import com.obrafen.familytracker.logic.activity.MainPayActivity;

public class DialogClickListener implements ButtonDialogFragment.OnButtonClickListener {

    public final MainPayActivity activity;

    public DialogClickListener(MainPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onButtonClick(ButtonDialogFragment dialog, int which) {
        if (which == -1) {
            MainPayActivity.checkPayStatus(activity);
        } else {
            MainPayActivity.startVipPurchase(activity);
        }
        return false;
    }
}
