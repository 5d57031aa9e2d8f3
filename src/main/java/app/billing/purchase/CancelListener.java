package app.billing.purchase;

import android.content.DialogInterface;

import app.net.task.Promise;

/**
 * Cancelling the progress dialog cancels the SKU details lookup, and with it the purchase flow.
 */
public class CancelListener implements DialogInterface.OnCancelListener {
    public final BillingManager manager;
    public final Promise skuDetails;

    public CancelListener(BillingManager manager, Promise skuDetails) {
        this.manager = manager;
        this.skuDetails = skuDetails;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the lookup promise is cancelled here; cancelling the dialog has already closed it.
        this.skuDetails.cancelNow();
    }
}
