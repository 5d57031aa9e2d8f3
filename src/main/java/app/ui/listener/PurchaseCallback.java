/*
 * Handles the purchase list returned by a purchase promise on the payment screen. On success, each
 * purchase that is not yet acknowledged goes to verifyPurchase, and the SKU details of the first
 * purchase are fetched and handed to TrialStartLogger. It then sets "ispay" true and finishes the
 * activity with a result. A cancelled promise shows the paid dialog instead, and other failures do
 * nothing.
 */
package app.ui.listener;

import app.billing.purchase.BillingManager;
import app.circle.location.TrialStartLogger;
import app.net.task.Promise;
import app.store.AppStore;

import com.android.billingclient.api.Purchase;

import com.obrafen.familytracker.logic.activity.MainPayActivity;

import java.util.List;

public class PurchaseCallback implements Promise.Listener<List<Purchase>> {
    public final MainPayActivity activity;

    public PurchaseCallback(MainPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Promise<List<Purchase>> promise) {


        if (promise.isSuccess()) {
            final List<Purchase> purchases = promise.result;
            if (purchases != null && purchases.size() != 0) {
                // Only unacknowledged purchases are sent for verification; acknowledged ones are
                // skipped.
                for (Purchase p : purchases) {
                    if (!p.isAcknowledged()) {
                        BillingManager.instance.verifyPurchase(p, null);
                    }
                }
            }

            if (promise.isSuccess() && promise.result.size() != 0) {
                Purchase p = promise.result.get(0);
                BillingManager.instance.getSkuDetails(p.getSku()).addSuccessListener(new TrialStartLogger(p));
            }

            // "ispay" is written as true on every successful promise, whatever the verification
            // step returns.
            AppStore.instance.put("ispay", true);

            MainPayActivity.finishWithResult(activity);
        } else if (promise.cancelled) {
            MainPayActivity.showPaidDialogFor(activity);
        }
    }
}
