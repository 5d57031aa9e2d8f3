package app.circle.location;

import android.os.Bundle;

import app.analytics.EventLogger;
import app.net.task.Promise;
import app.ui.AppConfig;
import c.a.a.a.D;
import c.a.a.a.F;

/**
 * Logs a "StartTrial" analytics event once the purchase task completes.
 */
public final class TrialStartLogger implements Promise.Listener<F> {
    public final D purchase;

    public TrialStartLogger(D purchase) {
        this.purchase = purchase;
    }

    @Override
    public void onComplete(Promise<F> task) {
        D purchase = this.purchase;
        F receipt = task.result;
        Bundle bundle = new Bundle();
        bundle.putString("fb_order_id", purchase.a());
        bundle.putString("fb_currency", receipt.b.optString("price_currency_code"));
        bundle.putString("fb_subscription_id", receipt.a());

        EventLogger analytics = AppConfig.analytics;
        String name = "StartTrial";
        // The price is in micros; dividing by 1,000,000 gives units, e.g. 4990000 becomes 4.99.
        double optLong = receipt.b.optLong("price_amount_micros");
        // The result of these calls is discarded and has no effect.
        Double.isNaN(optLong);
        Double.isNaN(optLong);
        analytics.logger.logEvent(name, optLong / 1000000.0d, bundle);

    }
}
