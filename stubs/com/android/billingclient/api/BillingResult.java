package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingResult (com.android.billingclient:billing 2.x): a response
 * code from {@link BillingClient.BillingResponseCode} and a message for developers.
 */
public final class BillingResult {

    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
