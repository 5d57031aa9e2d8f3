/*
 * Shows the paid recovery dialog: the constructor passes zeros, and defaultLayoutResId supplies
 * dlg_paid_recovery as the layout.
 */
package app.circle;

import com.position.familytracker.R;

import app.dialog.ButtonDialogFragment;

public class PaidRecoveryDialog extends ButtonDialogFragment {
    public PaidRecoveryDialog() {
        super(0, 0);
    }

    @Override
    public int defaultLayoutResId() {
        return R.layout.dlg_paid_recovery;
    }
}
