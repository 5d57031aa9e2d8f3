/*
 * Queued work that acknowledges one purchase. run sends the purchase token to the billing client
 * and registers this object as the listener, and the client's reply settles the promise. skuType
 * is stored but not read here.
 */
package app.billing.purchase;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import app.net.task.Promise;

/**
 * Acknowledges a purchase with the store and settles the promise with TRUE, or with the store's
 * error.
 */
public class VerifyPurchaseTask implements Runnable, AcknowledgePurchaseResponseListener {
    public final BillingManager manager;
    public final Purchase purchase;
    public final String skuType;
    public final Promise<Boolean> callback;

    public VerifyPurchaseTask(BillingManager manager, Purchase purchase, String skuType, Promise<Boolean> callback) {
        this.manager = manager;
        this.purchase = purchase;
        this.skuType = skuType;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The purchase token is the only part of the purchase sent to the client.
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(this.purchase.getPurchaseToken()).build();
        BillingManager.getClient(this.manager).acknowledgePurchase(params, this);
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        // Response code 0 settles the promise with TRUE. Any other code fails it with a
        // BillingException carrying that code and the debug message; for example, code 5 becomes
        // BillingException(5, message).
        if (result.getResponseCode() == 0) {
            this.callback.setResult(Boolean.TRUE);
        } else {
            this.callback.setException(new BillingException(result.getResponseCode(), result.getDebugMessage()));
        }
    }
}
