package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingFlowParams (billing 2.x): what
 * {@link BillingClient#launchBillingFlow} sells, and the SKU it replaces, if any.
 */
public final class BillingFlowParams {

    private final SkuDetails skuDetails;
    private final String oldSku;

    private BillingFlowParams(SkuDetails skuDetails, String oldSku) {
        this.skuDetails = skuDetails;
        this.oldSku = oldSku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public String getOldSku() {
        return oldSku;
    }

    public static final class Builder {
        private SkuDetails skuDetails;
        private String oldSku;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setOldSku(String oldSku) {
            this.oldSku = oldSku;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails, oldSku);
        }
    }
}
