/*
 * Once the SkuDetails lookup for a purchase completes, logs a "StartTrial" analytics event tagged
 * with the order id, the currency and the product id.
 */
package app.circle.location;

import android.os.Bundle;

import app.analytics.EventLogger;
import app.net.task.Promise;
import app.ui.AppConfig;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

public final class TrialStartLogger implements Promise.Listener<SkuDetails> {
    public final Purchase purchase;

    public TrialStartLogger(Purchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public void onComplete(Promise<SkuDetails> task) {
        Purchase purchase = this.purchase;
        SkuDetails skuDetails = task.result;
        Bundle bundle = new Bundle();
        bundle.putString("fb_order_id", purchase.getOrderId());
        bundle.putString("fb_currency", skuDetails.getPriceCurrencyCode());
        bundle.putString("fb_subscription_id", skuDetails.getSku());

        EventLogger analytics = AppConfig.analytics;
        String name = "StartTrial";
        // Prices come in micros, so 4,990,000 is logged as 4.99.
        double priceMicros = skuDetails.getPriceAmountMicros();
        analytics.logger.logEvent(name, priceMicros / 1000000.0d, bundle);

    }
}
