/*
 * Routes a button press in the payment dialog. When which is -1 it rechecks the payment status;
 * for any other button it starts the VIP purchase. It always returns false.
 */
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
            MainPayActivity.checkPayStatusFor(activity);
        } else {
            MainPayActivity.startVipPurchaseFor(activity);
        }
        return false;
    }
}
