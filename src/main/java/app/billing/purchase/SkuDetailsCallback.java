/*
 * Receives the client's answer to a SKU details query. An error code fails the promise with a
 * BillingException carrying that code and its debug message. A success hands the list to
 * SkuDetailsTask, which builds the map that resolves the promise.
 */
package app.billing.purchase;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import app.net.task.Promise;
import app.net.task.TaskExecutor;

import java.util.List;

public class SkuDetailsCallback implements SkuDetailsResponseListener {
    public final Promise callback;

    public SkuDetailsCallback(BillingManager manager, Promise callback) {
        this.callback = callback;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetails) {
        int responseCode = result.getResponseCode();
        if (responseCode == 0) {
            TaskExecutor.getInstance().execute(null, new SkuDetailsTask(this, skuDetails));
        } else {
            this.callback.setException(new BillingException(responseCode, result.getDebugMessage()));
        }
    }
}
