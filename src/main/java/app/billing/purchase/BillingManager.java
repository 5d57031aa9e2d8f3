/*
 * Wraps one BillingClient behind calls that return or settle a Promise, and queues work that needs
 * the client as Runnables in pendingTasks. enqueue either posts a drain task or, while the client
 * is not ready, hands the queue to processPendingRequests. Connection setup goes through
 * startConnection, and its listener reports back through handleSetupResult or onConnectionFailed,
 * each of which clears the connecting flag. Purchase and SKU details lookups are answered from
 * caches for ten minutes after the task classes stamp them through the static setters. Purchase
 * flow results arrive in onPurchasesUpdated, which settles the promise and SKU type stored by
 * setPurchaseCallback and setPendingSkuType, then clears both.
 */
package app.billing.purchase;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import app.dialog.ProgressDialogFragment;
import app.net.task.ChainListener;
import app.net.task.Promise;
import app.net.task.TaskExecutor;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BillingManager implements PurchasesUpdatedListener {
    public static String TAG = "billing";
    /**
     * The one shared manager, created lazily by getInstance.
     */
    public static BillingManager instance;
    public BillingClient client;
    /**
     * True from the moment startConnection calls client.startConnection until the setup listener
     * reports back, so a second attempt cannot start in between.
     */
    public boolean connecting;
    /**
     * Epoch millis of the last successful SKU details merge; 0 until then, which getSkuDetails
     * treats as expired.
     */
    public long skuCacheTime;
    /**
     * Epoch millis of the last purchase refresh; queryPurchases ignores the cache while this is
     * still 0.
     */
    public long purchaseCacheTime;
    /**
     * SKU to purchases, replaced wholesale by PurchaseHistoryTask and appended to by
     * onPurchasesUpdated.
     */
    public Map<String, List<Purchase>> purchasesCache = new ConcurrentHashMap<>();
    /**
     * SKU to details; null until the first PurchaseMergeCallback stores its merged map, and each
     * later merge replaces the map rather than adding to it.
     */
    public Map<String, SkuDetails> skuDetailsCache;
    /**
     * Runnables waiting for the client; enqueue adds to it and getPendingTasks exposes it.
     */
    public LinkedBlockingQueue<Runnable> pendingTasks = new LinkedBlockingQueue();
    /**
     * One reusable drain runnable that enqueue posts through postToMain.
     */
    public Runnable queueDrainTask = new QueueDrainTask(this);
    /**
     * Promise of the purchase flow in progress; onPurchasesUpdated settles it and then sets it
     * back to null.
     */
    public Promise<List<Purchase>> purchaseCallback;
    public PublicKey publicKey;
    /**
     * Kept alongside the parsed key because the signature check in onPurchasesUpdated and
     * addPurchasesToMap is given the Base64 text.
     */
    public String publicKeyBase64;
    /**
     * SKU type passed to verifyPurchase for purchases arriving in the next onPurchasesUpdated,
     * which resets it to null.
     */
    public String pendingSkuType;

    /**
     * Parses the key before looking at the context, so a bad key is reported as IOException even
     * when the context is also null. publicKeyBase64 is stored only after parsing succeeds, the
     * client reports purchase results to onPurchasesUpdated, and processPendingRequests runs once
     * the client exists.
     */
    public BillingManager(Context context, String publicKeyBase64) throws IOException {
        try {
            this.publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64, 0)));
            this.publicKeyBase64 = publicKeyBase64;
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            this.client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
            processPendingRequests();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException | IllegalArgumentException e2) {
            // Base64.decode rejects a malformed key with IllegalArgumentException; the null
            // context, rejected after the key parsed, is passed on as it is.
            if (this.publicKey != null) {
                throw (IllegalArgumentException) e2;
            }
            String msg = "Invalid key specification: " + e2;
            Log.w("IABUtil/Security", msg);
            throw new IOException(msg);
        }
    }

    /**
     * Double-checked creation: the unlocked check returns an existing manager, and the repeat
     * check under the class lock stops two threads that both saw null from building two. Once an
     * instance exists its arguments are ignored, so a later call with another key still gets the
     * first manager.
     */
    public static BillingManager getInstance(Context context, String publicKeyBase64) throws IOException {
        if (instance != null) {
            return instance;
        }
        synchronized (BillingManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new BillingManager(context, publicKeyBase64);
            return instance;
        }
    }

    /**
     * Answers from purchasesCache while it is under ten minutes old, otherwise queues a
     * PurchaseRefreshTask to settle the promise. Example: a refresh stamped at T lets a call at T
     * + 300000 ms use the cache, since 300000 < 600000, while a call at T + 600000 queues a
     * refresh. The cached path resolves with the live cache map itself.
     */
    public Promise<Map<String, List<Purchase>>> queryPurchases() {
        Promise promise = new Promise();
        boolean canUseCache = System.currentTimeMillis() - purchaseCacheTime < TimeUnit.MINUTES.toMillis(10)
                & purchaseCacheTime > 0;
        if (!canUseCache) {
            enqueue(new PurchaseRefreshTask(this, promise), true);
        } else {
            promise.setResult(this.purchasesCache);
        }
        return promise;
    }

    /**
     * Returns cached details only when the cache is under ten minutes old and holds this SKU; a
     * fresh cache without the SKU and an expired cache both queue a PurchaseQueryTask. While
     * skuCacheTime is 0 the elapsed time is the whole epoch millis, far above 600000, so the null
     * skuDetailsCache is never read before the first query.
     */
    public Promise<SkuDetails> getSkuDetails(String sku) {
        Promise promise = new Promise();
        boolean canUseCache = (System.currentTimeMillis() - this.skuCacheTime) < TimeUnit.MINUTES.toMillis(10);
        if (canUseCache) {
            SkuDetails details;
            if ((details = this.skuDetailsCache.get(sku)) != null) {
                promise.setResult(details);
            } else {
                enqueue(new PurchaseQueryTask(this, sku, promise), true);
            }
        } else {
            enqueue(new PurchaseQueryTask(this, sku, promise), true);
        }
        return promise;
    }

    public Promise<Boolean> verifyPurchase(Purchase purchase, String skuType) {
        Promise promise = new Promise();
        // State 1 (purchased) with isAcknowledged() settles at once; any other state fails the
        // promise and queues nothing.
        if (purchase.getPurchaseState() == 1) {
            if (purchase.isAcknowledged()) {
                promise.setResult(Boolean.TRUE);
                return promise;
            }
        } else {
            promise.setException(new BillingException(6, "Purchase State is invalid"));
            return promise;
        }
        // Only a purchased but unacknowledged purchase gets here, and it is queued to
        // VerifyPurchaseTask with skuType and this promise.
        enqueue(new VerifyPurchaseTask(this, purchase, skuType, promise), true);
        return promise;
    }

    /**
     * The promise handed to PurchaseFlowTask is the same one returned to the caller, and the task
     * goes through enqueue like the other client calls.
     */
    public Promise<List<Purchase>> launchPurchaseFlow(Activity activity, SkuDetails skuDetails, String oldSku) {
        Promise callback;
        Promise promise = callback = new Promise();
        enqueue(new PurchaseFlowTask(this, skuDetails, activity, callback, oldSku), true);
        return promise;
    }

    /**
     * Chains a SKU details lookup into a purchase flow while a progress dialog shows, and returns
     * callback, the promise the chain ends in.
     */
    public Promise<List<Purchase>> launchSubscriptionFlow(Activity activity, String sku, String oldSku) {
        Promise callback = new Promise();
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        Promise skuDetails = getSkuDetails(sku);
        // Cancelling the dialog is given the lookup promise, not callback.
        progressDialog.cancelListener = new CancelListener(this, skuDetails);
        progressDialog.showIfActivityAvailable();
        skuDetails.addCompletionListener(new DismissListener(this, progressDialog));
        callback.addFailureListener(new FailureListener(this));
        PurchaseFlowFunction launchPurchase = new PurchaseFlowFunction(this, activity, oldSku);
        Promise launchPurchasePromise = new Promise();

        // The lookup may already be settled from the SKU cache by the time this listener is added.
        skuDetails.addCompletionListener(new ChainListener(skuDetails, callback, launchPurchase, launchPurchasePromise));
        // thenApply links launchPurchasePromise to callback through PurchaseResultListener.
        launchPurchasePromise.thenApply(callback, new PurchaseResultListener(this));
        return callback;
    }

    /**
     * Response 0 keeps the purchases in state 1 that pass the a.b.i.a.C.a check, caches each,
     * verifies each and resolves purchaseCallback with wrappers; a null list or no kept purchase
     * fails it with code 6. Response 1, user cancelled, cancels it, and any other code fails it
     * with that code. Example: one pending purchase (state 2) and one purchased purchase that
     * passes the check give a one-element list.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int response = billingResult.getResponseCode();
        if (response == 0) {
            if (null != purchases) {
                List<Purchase> newList = new ArrayList(purchases.size());
                for (Purchase purchase : purchases) {
                    // Only purchased (not pending) purchases whose signature checks against the
                    // public key are returned or cached.
                    if (purchase.getPurchaseState() == 1 && a.b.i.a.C.a(this.publicKeyBase64, purchase.getOriginalJson(), purchase.getSignature())) {
                        try {
                            // The null override leaves isAcknowledged() with the wrapped purchase;
                            // callers and verifyPurchase get wrappers, while the cache below
                            // stores the raw purchase.
                            newList.add(new PurchaseWrapper(purchase, null));
                        } catch (Exception e) {
                            // a purchase that cannot be wrapped is left out of the result
                        }
                        // Cached under getSku(); lists are created on first use.
                        List<Purchase> details = this.purchasesCache.get(purchase.getSku());
                        if (details == null) {
                            details = new ArrayList();
                            this.purchasesCache.put(purchase.getSku(), details);
                        }
                        details.add(purchase);
                    }
                }
                if (newList.size() > 0) {
                    // Read once before the loop, so every purchase in this update is verified with
                    // the same SKU type.
                    String skuType = this.pendingSkuType;
                    for (Purchase verified : newList) {
                        // Verification starts before purchaseCallback resolves, and runs even when
                        // no flow promise is waiting.
                        this.verifyPurchase(verified, skuType)
                                .addCompletionListener(new AcknowledgeListener(this, verified));
                    }
                    if (null != this.purchaseCallback) {
                        this.purchaseCallback.setResult(newList);
                    }
                } else if (null != this.purchaseCallback) {
                    this.purchaseCallback.setException(new BillingException(6, "not purchase data"));
                }
            } else if (null != this.purchaseCallback) {
                this.purchaseCallback.setException(new BillingException(6, "not purchase data"));
            }
        } else if (1 == response) {
            if (null != this.purchaseCallback) {
                this.purchaseCallback.cancelNow();
            }
        } else if (null != this.purchaseCallback) {
            this.purchaseCallback.setException(new BillingException(response, billingResult.getDebugMessage()));
        }
        // Cleared after every response, so a promise stored by setPurchaseCallback is settled by
        // one update at most.
        this.pendingSkuType = null;
        this.purchaseCallback = null;
    }

    /**
     * Hands the purchase query to TaskExecutor with a null parameter; PurchaseHistoryTask settles
     * callback and refreshes the cache.
     */
    public final void fetchPurchaseHistory(Promise callback) {
        TaskExecutor.getInstance().execute(null, new PurchaseHistoryTask(this, callback));
    }

    /**
     * Posts a new ProcessPendingRequestsTask on each call; the constructor calls this once the
     * client is built, and enqueue calls it whenever the client is not ready.
     */
    public final void processPendingRequests() {
        TaskExecutor.getInstance().postToMain(new ProcessPendingRequestsTask(this));
    }

    /**
     * Asks the client for one SKU of the given type; SkuDetailsCallback settles callback with a
     * SKU-to-details map or a BillingException.
     */
    public final void querySkuDetails(Promise<Map<String, SkuDetails>> callback, String sku, String skuType) {
        List singleSku = Collections.singletonList(sku);
        ArrayList skuList = new ArrayList(singleSku);
        BillingClient client = this.client;
        SkuDetailsCallback listener = new SkuDetailsCallback(this, callback);
        // An error, such as a client that is not ready, reaches the listener with a null list.
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build(), listener);
    }

    /**
     * Fills outputMap in place and appends to lists already there, so the inapp and subs passes of
     * PurchaseHistoryTask build one shared map.
     */
    public final void addPurchasesToMap(String skuType, List<Purchase> purchases, Map<String, List<Purchase>> outputMap) {
        for (Purchase purchase : purchases) {
            // Every getSku() gets an entry even when no purchase passes the state and signature
            // checks, leaving an empty list.
            List<Purchase> pendingPurchaseList = outputMap.get(purchase.getSku());
            if (pendingPurchaseList == null) {
                pendingPurchaseList = new ArrayList();
                outputMap.put(purchase.getSku(), pendingPurchaseList);
            }
            if (purchase.getPurchaseState() == 1 && a.b.i.a.C.a(this.publicKeyBase64, purchase.getOriginalJson(), purchase.getSignature())) {
                pendingPurchaseList.add(purchase);
            }
        }
    }

    /**
     * A null runner only triggers processing. With processPending true and a client that is not
     * ready, the queue is left to processPendingRequests; every other case, including
     * processPending false on a client that is not ready, posts queueDrainTask.
     */
    public final void enqueue(Runnable runner, boolean processPending) {
        if (runner != null) {
            pendingTasks.add(runner);
        }
        if (processPending && !this.client.isReady()) {
            processPendingRequests();
        } else {
            TaskExecutor.getInstance().postToMain(this.queueDrainTask);
        }
    }

    /**
     * Does nothing while the client is ready or a connection is under way, so repeated calls start
     * at most one connection at a time.
     */
    public static void startConnection(BillingManager manager) {
        if (!manager.client.isReady() && !manager.connecting) {
            // Set before starting and cleared only by handleSetupResult or onConnectionFailed.
            manager.connecting = true;
            BillingClient client = manager.client;
            SetupListener listener = new SetupListener(manager);
            // Setup ends in the listener: handleSetupResult, or onConnectionFailed.
            client.startConnection(listener);
        }
    }

    /**
     * Code 0 calls enqueue(null, true), which posts the drain when the client is ready, and then,
     * as 0 is not 3, also calls processPendingRequests. Code 3, billing unavailable, posts the
     * drain without checking readiness. Any other code only calls processPendingRequests.
     */
    public static void handleSetupResult(BillingManager manager, BillingResult result) {
        manager.connecting = false;
        int responseCode = result.getResponseCode();
        if (responseCode == 0) {
            manager.enqueue(null, true);
        }
        if (3 == responseCode) {
            manager.enqueue(null, false);
        } else {
            manager.processPendingRequests();
        }
    }

    /**
     * Clearing connecting lets the next startConnection try again.
     */
    public static void onConnectionFailed(BillingManager manager) {
        manager.connecting = false;
        manager.processPendingRequests();
    }

    /**
     * Static form of enqueue with processPending true.
     */
    public static void runWhenConnected(BillingManager manager, Runnable runner) {
        manager.enqueue(runner, true);
    }

    public static BillingClient getClient(BillingManager billingManager) {
        return billingManager.client;
    }

    /**
     * The static setters return the value they store; PurchaseMergeCallback stamps this after each
     * successful merge.
     */
    public static long setSkuCacheTime(BillingManager manager, long time) {
        manager.skuCacheTime = time;
        return time;
    }

    /**
     * Static form of querySkuDetails, used by PurchaseQueryTask.
     */
    public static void querySkuDetailsFor(BillingManager manager, Promise promise, String sku, String skuType) {
        manager.querySkuDetails(promise, sku, skuType);
    }

    /**
     * Replaces the whole map rather than merging into it.
     */
    public static Map setSkuDetailsCache(BillingManager manager, Map map) {
        manager.skuDetailsCache = map;
        return map;
    }

    public static void refreshPurchases(BillingManager manager, Promise callback) {
        manager.fetchPurchaseHistory(callback);
    }

    /**
     * Static form of addPurchasesToMap, used by PurchaseHistoryTask.
     */
    public static void queryPurchasesInto(BillingManager manager, String skuType, List purchases, Map outputMap) {
        manager.addPurchasesToMap(skuType, purchases, outputMap);
    }

    /**
     * True only for response 0 from isFeatureSupported(SUBSCRIPTIONS); any other code is logged
     * with its debug message and gives false.
     */
    public static boolean areSubscriptionsSupported2(BillingManager billingManager) {
        BillingResult result;
        BillingClient client = billingManager.client;
        result = client.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (result.getResponseCode() != 0) {
            Log.d(TAG, String.format("areSubscriptionsSupported() got an error response: " + result.getDebugMessage()));
        }
        return result.getResponseCode() != 0 ? false : true;
    }

    public static LinkedBlockingQueue getPendingTasks(BillingManager billingManager) {
        return billingManager.pendingTasks;
    }

    public static Map getPurchasesCache(BillingManager billingManager) {
        return billingManager.purchasesCache;
    }

    /**
     * Stamped by PurchaseHistoryTask.onResult.
     */
    public static long setPurchaseCacheTime(BillingManager billingManager, long time) {
        billingManager.purchaseCacheTime = time;
        return time;
    }

    /**
     * Read and cleared by the next onPurchasesUpdated.
     */
    public static String setPendingSkuType(BillingManager manager, String skuType) {
        manager.pendingSkuType = skuType;
        return skuType;
    }

    /**
     * The promise stored here is settled and cleared by the next onPurchasesUpdated.
     */
    public static Promise setPurchaseCallback(BillingManager manager, Promise callback) {
        manager.purchaseCallback = callback;
        return callback;
    }
}
