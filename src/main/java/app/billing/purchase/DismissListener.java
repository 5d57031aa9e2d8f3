package app.billing.purchase;

import app.dialog.ProgressDialogFragment;
import app.net.task.Promise;

/**
 * Closes the progress dialog once the SKU details lookup has ended, however it ended.
 */
public class DismissListener implements Promise.Listener {
    public final BillingManager manager;
    public final ProgressDialogFragment dialog;

    public DismissListener(BillingManager manager, ProgressDialogFragment dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onComplete(Promise promise) {
        // Runs on success, failure and cancel alike, so the dialog never outlives the lookup.
        this.dialog.dismissIfAllowed();
    }
}
