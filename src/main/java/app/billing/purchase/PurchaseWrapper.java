/*
 * Stands in for a Purchase while forwarding data and identity to the one it wraps, so code that
 * expects a Purchase can be given the wrapper.
 */
package app.billing.purchase;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

/**
 * Delegates every accessor to the wrapped purchase, optionally overriding isAcknowledged() with a fixed value.
 */
public class PurchaseWrapper extends Purchase {
    public Purchase purchase;
    /**
     * Null means no override; onPurchasesUpdated passes null.
     */
    public Boolean acknowledgedOverride;

    public PurchaseWrapper(Purchase purchase, Boolean acknowledgedOverride) throws JSONException {
        // The base is built from an empty JSON object, hence the declared JSONException; any
        // Purchase method not overridden here answers from that empty base, not from the wrapped
        // purchase.
        super("{}", "");
        this.purchase = purchase;
        this.acknowledgedOverride = acknowledgedOverride;
    }

    @Override
    public String getOrderId() {
        return purchase.getOrderId();
    }

    @Override
    public String getOriginalJson() {
        return purchase.getOriginalJson();
    }

    @Override
    public int getPurchaseState() {
        return purchase.getPurchaseState();
    }

    @Override
    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    @Override
    public String getSignature() {
        return purchase.getSignature();
    }

    @Override
    public boolean equals(Object other) {
        // equals, hashCode and toString also forward, so a wrapper equals the purchase it wraps
        // and hashes the same, matching it in sets and maps.
        return purchase.equals(other);
    }

    @Override
    public String getSku() {
        return purchase.getSku();
    }

    @Override
    public boolean isAcknowledged() {
        // A null acknowledgedOverride falls back to the wrapped purchase's isAcknowledged().
        return acknowledgedOverride == null ? purchase.isAcknowledged() : acknowledgedOverride;
    }

    @Override
    public int hashCode() {
        return purchase.hashCode();
    }

    @Override
    public String toString() {
        return purchase.toString();
    }
}
