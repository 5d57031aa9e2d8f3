/*
 * Forwards the billing client's connection callbacks to BillingManager. A finished setup, whether
 * or not it succeeded, goes to handleSetupResult. A lost service connection goes to
 * onConnectionFailed.
 */
package app.billing.purchase;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Hands the outcome of the client's connection to the manager.
 */
public class SetupListener implements BillingClientStateListener {
    public final BillingManager manager;

    public SetupListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // The result is passed on unread; checking its response code is left to the manager.
        BillingManager.handleSetupResult(this.manager, billingResult);
    }

    @Override
    public void onBillingServiceDisconnected() {
        BillingManager.onConnectionFailed(this.manager);
    }
}
