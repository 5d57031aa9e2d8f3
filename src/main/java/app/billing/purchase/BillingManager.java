package app.billing.purchase;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import c.a.a.a.BillingClient;
import c.a.a.a.BillingClientImpl;
import c.a.a.a.BillingResult;
import c.a.a.a.C;
import c.a.a.a.Purchase;
import c.a.a.a.PurchasesUpdatedListener;
import c.a.a.a.SkuDetails;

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

/**
 * Process-wide billing facade: queues work until the client connects, caches SKU details and
 * purchases for ten minutes, and checks purchase signatures against the given RSA key.
 */
public class BillingManager implements PurchasesUpdatedListener {
    public static String TAG = "billing";
    public static BillingManager instance;
    public BillingClient client;
    public boolean connecting;
    public long skuCacheTime;
    public long purchaseCacheTime;
    public Map<String, List<Purchase>> purchasesCache = new ConcurrentHashMap<>();
    public Map<String, SkuDetails> skuDetailsCache;
    public LinkedBlockingQueue<Runnable> pendingTasks = new LinkedBlockingQueue();
    public Runnable queueDrainTask = new QueueDrainTask(this);
    public Promise<List<Purchase>> purchaseCallback;
    public PublicKey publicKey;
    public String pendingSkuType;

    /**
     * The key is a Base64 X.509 RSA public key; a bad key surfaces as IOException, and a null
     * context is rejected only after the key is parsed.
     */
    public BillingManager(Context context, String publicKeyBase64) throws IOException {
        try {
            this.publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64, 0)));
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            this.client = new BillingClientImpl(context, 0, 0, true, this);
            processPendingRequests();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e2) {
            String msg = "Invalid key specification: " + e2;
            c.a.a.b.a_2.c("IABUtil/Security", msg);
            throw new IOException(msg);
        }
    }

    /**
     * Double-checked creation; instance is not volatile, and later calls ignore their arguments
     * and return the first instance.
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

    public Promise<Map<String, List<Purchase>>> queryPurchases() {
        Promise promise = new Promise();
        // Cache is usable only within ten minutes of a completed refresh; a time of 0 means no
        // refresh has run yet.
        boolean canUseCache = System.currentTimeMillis() - purchaseCacheTime < TimeUnit.MINUTES.toMillis(10)
                & purchaseCacheTime > 0;
        if (!canUseCache) {
            enqueue(new PurchaseRefreshTask(this, promise), true);
        } else {
            // Hands out the live cache map, not a copy.
            promise.setResult(this.purchasesCache);
        }
        return promise;
    }

    public Promise<SkuDetails> getSkuDetails(String sku) {
        Promise promise = new Promise();
        // skuCacheTime starts at 0, so the first call always queries; while recent, a SKU missing
        // from the cache is still queried.
        boolean canUseCache = (System.currentTimeMillis() - this.skuCacheTime) < TimeUnit.MINUTES.toMillis(10);
        if (canUseCache) {
            SkuDetails details;
            // skuDetailsCache is null until the first query completes, so this read relies on
            // skuCacheTime still being 0 then.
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
        // State 1 with g() true settles at once; any other state fails the promise but still
        // queues verification.
        if (purchase.c() == 1) {
            if (purchase.g()) {
                promise.setResult(Boolean.TRUE);
                return promise;
            }
        } else {
            promise.setException(new BillingException(6, "Purchase State is invalid"));
        }
        enqueue(new VerifyPurchaseTask(this, purchase, skuType, promise), true);
        return promise;
    }

    public Promise<List<Purchase>> launchPurchaseFlow(Activity activity, SkuDetails skuDetails, String oldSku) {
        Promise callback;
        Promise promise = callback = new Promise();
        enqueue(new PurchaseFlowTask(this, skuDetails, activity, callback, oldSku), true);
        return promise;
    }

    /**
     * Shows a progress dialog while SKU details load; cancelling it cancels the lookup, and the
     * purchase flow starts only after the details arrive.
     */
    public Promise<List<Purchase>> launchSubscriptionFlow(Activity activity, String sku, String oldSku) {
        Promise callback = new Promise();
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        Promise skuDetails = getSkuDetails(sku);
        progressDialog.cancelListener = new CancelListener(this, skuDetails);
        progressDialog.showIfActivityAvailable();
        skuDetails.addCompletionListener(new DismissListener(this, progressDialog));
        callback.addFailureListener(new FailureListener(this));
        PurchaseFlowFunction launchPurchase = new PurchaseFlowFunction(this, activity, oldSku);
        Promise launchPurchasePromise = new Promise();

        skuDetails.addCompletionListener(new ChainListener(skuDetails, callback, launchPurchase, launchPurchasePromise));
        launchPurchasePromise.thenApply(callback, new PurchaseResultListener(this));
        return callback;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // 0 is success and 1 is user cancel; any other code fails the pending callback.
        int response = billingResult.a;
        if (response == 0) {
            if (null != purchases) {
                List<Purchase> newList = new ArrayList(purchases.size());
                for (Purchase purchase : purchases) {
                    // Only purchases whose signature checks against the public key are returned or
                    // cached.
                    if (a.b.i.a.C.a(this.publicKey, purchase.b(), purchase.e())) {
                        try {
                            newList.add(new PurchaseWrapper(purchase, null));
                        } catch (Exception e) {
                            // a purchase that cannot be wrapped is left out of the result
                        }
                        // Cached under f(); lists are created on first use.
                        List<Purchase> details = this.purchasesCache.get(purchase.f());
                        if (details == null) {
                            details = new ArrayList();
                            this.purchasesCache.put(purchase.f(), details);
                        }
                        details.add(purchase);
                    }
                }
                if (newList.size() > 0) {
                    String skuType = this.pendingSkuType;
                    for (Purchase verified : newList) {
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
            this.purchaseCallback.setException(new BillingException(response, billingResult.b));
        }
        // Cleared on every outcome so the next flow starts with no pending callback or SKU type.
        this.pendingSkuType = null;
        this.purchaseCallback = null;
    }

    public final void fetchPurchaseHistory(Promise callback) {
        TaskExecutor.getInstance().execute(null, new PurchaseHistoryTask(this, callback));
    }

    public final void processPendingRequests() {
        TaskExecutor.getInstance().postToMain(new ProcessPendingRequestsTask(this));
    }

    public final void querySkuDetails(Promise<Map<String, SkuDetails>> callback, String sku, String skuType) {
        // Copied into a mutable list before it is handed to the client.
        List singleSku = Collections.singletonList(sku);
        ArrayList skuList = new ArrayList(singleSku);
        BillingClient client = this.client;
        SkuDetailsCallback listener = new SkuDetailsCallback(this, callback);
        BillingClientImpl impl = (BillingClientImpl) client;
        BillingResult result;
        if (!impl.isReady()) {
            result = C.n;
        } else if (TextUtils.isEmpty(skuType)) {
            c.a.a.b.a_2.c("BillingClient", "Please fix the input params. SKU type can't be empty.");
            result = C.f;
        } else {
            // A non-null return means the query was scheduled and the listener will be called
            // later with a 30 second limit; otherwise the client's error result is reported now.
            if (impl.a(new c.a.a.a.h(impl, skuType, skuList, listener), 30000L, new c.a.a.a.i(impl, listener)) != null) {
                return;
            }
            result = impl.c();
        }
        // Reaches the listener with a null list, which takes the error path unless the code is 0.
        listener.onSkuDetailsResponse(result, null);
    }

    public final void addPurchasesToMap(String skuType, List<Purchase> purchases, Map<String, List<Purchase>> outputMap) {
        for (Purchase purchase : purchases) {
            // Every f() gets an entry even when no purchase passes the signature check, leaving an
            // empty list.
            List<Purchase> pendingPurchaseList = outputMap.get(purchase.f());
            if (pendingPurchaseList == null) {
                pendingPurchaseList = new ArrayList();
                outputMap.put(purchase.f(), pendingPurchaseList);
            }
            if (a.b.i.a.C.a(this.publicKey, purchase.b(), purchase.e())) {
                pendingPurchaseList.add(purchase);
            }
        }
    }

    /**
     * A null runner just triggers a drain; when the client is not ready the pending requests are
     * processed instead of draining.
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

    public static void startConnection(BillingManager manager) {
        // The connecting flag keeps overlapping calls from starting a second bind.
        if (!manager.client.isReady() && !manager.connecting) {
            manager.connecting = true;
            BillingClient client = manager.client;
            SetupListener listener = new SetupListener(manager);
            BillingClientImpl impl = (BillingClientImpl) client;

            if (impl.isReady()) {
                c.a.a.b.a_2.b("BillingClient", "Service connection is valid. No need to re-initialize.");
                BillingManager.handleSetupResult(listener.manager, C.m);
            } else {
                int connectionState = impl.a;
                String message;
                if (connectionState == 1) {
                    c.a.a.b.a_2.c("BillingClient", "Client is already in the process of connecting to billing service.");
                    BillingManager.handleSetupResult(listener.manager, C.d);
                } else if (connectionState == 3) {
                    c.a.a.b.a_2.c("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                    BillingManager.handleSetupResult(listener.manager, C.n);
                } else {
                    // Connection state 1 marks connecting before binding; it is reset to 0 below
                    // if the bind cannot start.
                    impl.a = 1;
                    c.a.a.a.e_2 broadcastManager = impl.d;
                    c.a.a.a.e_2.a_2 receiver = broadcastManager.b;
                    Context context = broadcastManager.a;
                    // The updates receiver is registered at most once per client.
                    IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    if (!receiver.b) {
                        context.registerReceiver(broadcastManager.b, intentFilter);
                        receiver.b = true;
                    }

                    c.a.a.b.a_2.b("BillingClient", "Starting in-app billing setup.");
                    impl.i = impl.new a_2(listener, null);
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    List<ResolveInfo> queryIntentServices = impl.e.getPackageManager().queryIntentServices(intent, 0);
                    if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                        ResolveInfo resolveInfo = queryIntentServices.get(0);
                        ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String className = resolveInfo.serviceInfo.name;
                            // Binding is allowed only to the store package found by the intent
                            // query.
                            if ("com.android.vending".equals(packageName) && className != null) {
                                ComponentName name = new ComponentName(packageName, className);
                                Intent bindIntent = new Intent(intent);
                                bindIntent.setComponent(name);
                                bindIntent.putExtra("playBillingLibraryVersion", impl.b);
                                if (impl.e.bindService(bindIntent, impl.i, 1)) {
                                    c.a.a.b.a_2.b("BillingClient", "Service was bonded successfully.");
                                    // Setup completes later through the service connection, which
                                    // reports to the listener.
                                    return;
                                }

                                message = "Connection to Billing service is blocked.";
                            } else {
                                message = "The device doesn't have valid Play Store.";
                            }

                            c.a.a.b.a_2.c("BillingClient", message);
                        }
                    }

                    impl.a = 0;
                    c.a.a.b.a_2.b("BillingClient", "Billing service unavailable on device.");
                    BillingManager.handleSetupResult(listener.manager, C.c_4);
                }
            }
        }
    }

    /**
     * Code 0 drains the queue, and any code but 3 also processes pending requests again.
     */
    public static void handleSetupResult(BillingManager manager, BillingResult result) {
        manager.connecting = false;
        int responseCode = result.a;
        if (responseCode == 0) {
            manager.enqueue(null, true);
        }
        if (3 == responseCode) {
            manager.enqueue(null, false);
        } else {
            manager.processPendingRequests();
        }
    }

    public static void onConnectionFailed(BillingManager manager) {
        manager.connecting = false;
        manager.processPendingRequests();
    }

    public static void runWhenConnected(BillingManager manager, Runnable runner) {
        manager.enqueue(runner, true);
    }

    public static BillingClient getClient(BillingManager billingManager) {
        return billingManager.client;
    }

    public static long setSkuCacheTime(BillingManager manager, long time) {
        manager.skuCacheTime = time;
        return time;
    }

    public static void querySkuDetailsFor(BillingManager manager, Promise promise, String sku, String skuType) {
        manager.querySkuDetails(promise, sku, skuType);
    }

    public static Map setSkuDetailsCache(BillingManager manager, Map map) {
        manager.skuDetailsCache = map;
        return map;
    }

    public static void refreshPurchases(BillingManager manager, Promise callback) {
        manager.fetchPurchaseHistory(callback);
    }

    public static void queryPurchasesInto(BillingManager manager, String skuType, List purchases, Map outputMap) {
        manager.addPurchasesToMap(skuType, purchases, outputMap);
    }

    public static boolean areSubscriptionsSupported2(BillingManager billingManager) {
        BillingResult result;
        BillingClient client = billingManager.client;
        BillingClientImpl clientImpl = (BillingClientImpl) client;
        if (!clientImpl.isReady()) {
            result = C.n;
        } else {
            // feature check for "subscriptions"
            int featureIndex = -1;
            // Maps the feature name to an index; only index 0 can be reached here.
            switch ("subscriptions".hashCode()) {
            case 1987365622:
                featureIndex = 0;
                break;
            default:
                break;
            }

            switch (featureIndex) {
            case 0:
                if (clientImpl.j) {
                    result = C.m;
                } else {
                    result = C.h;
                }
                break;
            case 1:
                if (clientImpl.k) {
                    result = C.m;
                } else {
                    result = C.h;
                }
                break;
            case 2:
                result = clientImpl.b("inapp");
                break;
            case 3:
                result = clientImpl.b("subs");
                break;
            case 4:
                if (clientImpl.m) {
                    result = C.m;
                } else {
                    result = C.h;
                }
                break;
            default:
                c.a.a.b.a_2.c("BillingClient",
                        new StringBuilder().append("Unsupported feature: ").append("subscriptions").toString());
                result = C.r;
            }
        }
        if (result.a != 0) {
            Log.d(TAG, String.format("areSubscriptionsSupported() got an error response: " + result.b));
        }
        return result.a != 0 ? false : true;
    }

    public static LinkedBlockingQueue getPendingTasks(BillingManager billingManager) {
        return billingManager.pendingTasks;
    }

    public static Map getPurchasesCache(BillingManager billingManager) {
        return billingManager.purchasesCache;
    }

    public static long setPurchaseCacheTime(BillingManager billingManager, long time) {
        billingManager.purchaseCacheTime = time;
        return time;
    }

    public static String setPendingSkuType(BillingManager manager, String skuType) {
        manager.pendingSkuType = skuType;
        return skuType;
    }

    public static Promise setPurchaseCallback(BillingManager manager, Promise callback) {
        manager.purchaseCallback = callback;
        return callback;
    }
}
