package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingClientStateListener (billing 2.x): told how
 * {@link BillingClient#startConnection} ended.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
