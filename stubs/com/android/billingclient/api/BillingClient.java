package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's BillingClient (com.android.billingclient:billing 2.x), a billing
 * service that can't be had here. It connects at once and answers unpaid: it owns no purchase,
 * knows one product (the subscription family_tracker_vip_3day) and ends every purchase flow as
 * cancelled by the user. Only a test's own call ({@link #addPurchaseForTest},
 * {@link #completeNextPurchaseForTest}) gives it a purchase, one the test built and signed.
 * Answers reach their listeners on the main looper.
 */
public class BillingClient {

    private static final String TAG = "BillingClient";

    /** The store's products. */
    private static final List<SkuDetails> PRODUCTS = new ArrayList<>();

    /** The purchases the store holds for this user, shared by every client. */
    private static final List<Purchase> OWNED = new ArrayList<>();

    /** The purchase the next purchase flow completes with; null: the flow is cancelled. */
    private static Purchase nextPurchase;

    static {
        try {
            PRODUCTS.add(new SkuDetails("{\"productId\":\"family_tracker_vip_3day\",\"type\":\"subs\","
                    + "\"title\":\"Family Tracker VIP\",\"price\":\"$4.99\",\"price_amount_micros\":4990000,"
                    + "\"price_currency_code\":\"USD\",\"freeTrialPeriod\":\"P3D\"}"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null || listener == null) {
                throw new IllegalArgumentException("Please provide a valid Context and purchases listener.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                Log.d(TAG, "Billing setup finished");
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return disconnected();
        }
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Unsupported feature: " + feature);
    }

    /**
     * Answers the known products among the asked SKUs of the asked type.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            listener.onSkuDetailsResponse(disconnected(), null);
            return;
        }
        if (TextUtils.isEmpty(params.getSkuType())) {
            listener.onSkuDetailsResponse(
                    new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "SKU type can't be empty."), null);
            return;
        }
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : PRODUCTS) {
            if (product.getType().equals(params.getSkuType()) && params.getSkusList().contains(product.getSku())) {
                found.add(product);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
            }
        });
    }

    /**
     * The owned purchases of the type (a purchase's type is its product's; "inapp" for an unknown
     * product).
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        List<Purchase> ofType = new ArrayList<>();
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                SkuDetails product = product(purchase.getSku());
                if ((product != null ? product.getType() : SkuType.INAPP).equals(skuType)) {
                    ofType.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), ofType);
    }

    /**
     * Starts the purchase of a known product. The flow ends on the main looper through the
     * PurchasesUpdatedListener: cancelled by the user, unless a test's own call gave the purchase
     * it completes with.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        if (params.getSkuDetails() == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "SKU details can't be null.");
        }
        if (product(params.getSkuDetails().getSku()) == null) {
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE,
                    "Unknown SKU: " + params.getSkuDetails().getSku());
        }
        final Purchase bought;
        synchronized (OWNED) {
            bought = nextPurchase;
            nextPurchase = null;
            if (bought != null) {
                OWNED.add(bought);
            }
        }
        Log.d(TAG, "Purchase flow for " + params.getSkuDetails().getSku() + " replacing " + params.getOldSku()
                + (bought == null ? ": cancelled" : ": bought"));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bought == null) {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled."), null);
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(bought));
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Marks the owned purchase with the token acknowledged.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        BillingResult answer;
        if (!ready) {
            answer = disconnected();
        } else if (TextUtils.isEmpty(params.getPurchaseToken())) {
            answer = new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "Purchase token must be set.");
        } else {
            answer = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token.");
            synchronized (OWNED) {
                for (Purchase purchase : OWNED) {
                    if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                        purchase.acknowledgedByStore = true;
                        answer = new BillingResult(BillingResponseCode.OK, "");
                    }
                }
            }
        }
        final BillingResult delivered = answer;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(delivered);
            }
        });
    }

    /**
     * Test hook: the store owns this purchase (built and signed by the test) from now on.
     */
    public static void addPurchaseForTest(Purchase purchase) {
        synchronized (OWNED) {
            OWNED.add(purchase);
        }
    }

    /**
     * Test hook: the next purchase flow completes with this purchase (built and signed by the
     * test) instead of being cancelled, and the store owns it from then on.
     */
    public static void completeNextPurchaseForTest(Purchase purchase) {
        synchronized (OWNED) {
            nextPurchase = purchase;
        }
    }

    /**
     * Test hook: back to unpaid, no owned purchase and no purchase waiting for a flow.
     */
    public static void resetForTest() {
        synchronized (OWNED) {
            OWNED.clear();
            nextPurchase = null;
        }
    }

    private static SkuDetails product(String sku) {
        for (SkuDetails product : PRODUCTS) {
            if (product.getSku().equals(sku)) {
                return product;
            }
        }
        return null;
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service is disconnected.");
    }
}
