/*
 * Checks BillingManager against a test-controlled BillingClient. Purchases are built as JSON
 * signed with a fresh RSA key, whose public half is given to the manager, and are fed in through
 * BillingClient's static test hooks. Each manager call returns a Promise, which settle drives by
 * running the paused main looper. The tests cover which purchases count as owned, the three ends
 * of the subscription flow, and a truncated key.
 */
package app.billing.purchase;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import app.net.task.Promise;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingManagerTest {
    private static final String SKU = "family_tracker_vip_3day";
    private KeyPair keys;

    @Before
    public void setUp() throws Exception {
        // Clears purchases queued by earlier tests, since the test hooks keep their state at class
        // level.
        BillingClient.resetForTest();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A new key per test, so a signature made in one test never verifies in another.
        generator.initialize(1024);
        keys = generator.generateKeyPair();
    }

    private String publicKey() {
        // NO_WRAP gives the encoded public key as one line of Base64, the form passed to
        // BillingManager.
        return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    private BillingManager manager() throws IOException {
        return new BillingManager(RuntimeEnvironment.getApplication(), publicKey());
    }

    /** A purchase of the VIP subscription in the store's state (0 bought, 4 pending), signed by the test's key or over other data. */
    private Purchase purchase(String token, int storeState, boolean goodSignature) throws Exception {
        String json = "{\"orderId\":\"GPA." + token + "\",\"productId\":\"" + SKU + "\",\"purchaseState\":"
                + storeState + ",\"purchaseToken\":\"" + token + "\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        // A bad signature comes from signing the JSON plus a trailing space, so it is a real RSA
        // signature over different bytes and only verification against the JSON fails.
        signer.update((goodSignature ? json : json + " ").getBytes("UTF-8"));
        return new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
    }

    /** Runs the main looper, waiting for background tasks' posts, until the promise is settled and its listeners ran. */
    private static <T> Promise<T> settle(Promise<T> promise) {
        ShadowPausedLooper main = Shadow.extract(getMainLooper());
        // Gives up after 10 seconds of wall time, so an unsettled promise makes the caller's
        // assertions fail instead of hanging the test.
        long deadline = System.currentTimeMillis() + 10000;
        while (!promise.isDone() && System.currentTimeMillis() < deadline) {
            // idle runs everything already queued; poll then waits up to 100 ms for a background
            // task to post more.
            main.idle();
            if (!promise.isDone()) {
                main.poll(100);
            }
        }
        // One more idle runs listeners that were posted when the promise settled.
        main.idle();
        return promise;
    }

    private List<Purchase> ownedVip() throws Exception {
        Promise<Map<String, List<Purchase>>> owned = settle(manager().queryPurchases());
        assertTrue(owned.isSuccess());
        List<Purchase> vip = owned.result.get(SKU);
        // No entry for the SKU means nothing is owned, returned as an empty list.
        return vip == null ? Collections.<Purchase>emptyList() : vip;
    }

    @Test
    public void onlyBoughtPurchasesSignedByTheKeyCountAsOwned() throws Exception {
        assertTrue(ownedVip().isEmpty());
        BillingClient.addPurchaseForTest(purchase("forged", 0, false));
        BillingClient.addPurchaseForTest(purchase("pending", 4, true));
        // Neither the forged nor the pending purchase counts, so the list stays empty until the
        // good bought one is added.
        assertTrue(ownedVip().isEmpty());
        Purchase bought = purchase("bought", 0, true);
        BillingClient.addPurchaseForTest(bought);
        assertEquals(Collections.singletonList(bought), ownedVip());
    }

    @Test
    public void theSubscriptionFlowEndsCancelledWhenNothingIsBought() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(settle(manager().launchSubscriptionFlow(activity, SKU, null)).isCancelled());
    }

    @Test
    public void aBoughtSubscriptionIsReturnedAndAcknowledged() throws Exception {
        Purchase bought = purchase("bought", 0, true);
        BillingClient.completeNextPurchaseForTest(bought);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Promise<List<Purchase>> flow = settle(manager().launchSubscriptionFlow(activity, SKU, null));
        assertTrue(flow.isSuccess());
        assertEquals(1, flow.result.size());
        assertEquals("bought", flow.result.get(0).getPurchaseToken());
        // Acknowledgement is checked on the same Purchase object that was given to
        // completeNextPurchaseForTest.
        assertTrue(bought.isAcknowledged());
    }

    @Test
    public void aPendingPurchaseIsNeitherPaidNorAcknowledged() throws Exception {
        Purchase pending = purchase("pending", 4, true);
        BillingClient.completeNextPurchaseForTest(pending);
        BillingManager manager = manager();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // For a pending purchase, both the flow and a direct verifyPurchase of type "subs" must
        // fail, and neither may acknowledge it.
        assertTrue(settle(manager.launchSubscriptionFlow(activity, SKU, null)).isFailed());
        assertTrue(settle(manager.verifyPurchase(pending, "subs")).isFailed());
        assertFalse(pending.isAcknowledged());
    }

    @Test(expected = IOException.class)
    public void aKeyCutShortIsAnIOException() throws Exception {
        // One character past a whole 4-character group: Base64.decode itself rejects it.
        String key = publicKey();
        // The key length is a multiple of 4, so a 216-character key is cut to 213 characters,
        // which is 53 whole groups plus one character.
        new BillingManager(RuntimeEnvironment.getApplication(), key.substring(0, key.length() / 4 * 4 - 3));
    }
}
