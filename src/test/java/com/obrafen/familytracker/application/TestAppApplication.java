package com.obrafen.familytracker.application;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import a.b.i.a.C;

import app.activity.ActivityStack;
import app.ads.AdDialog;

import app.api.ApiClient;
import app.billing.purchase.BillingManager;
import app.store.AppStore;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.MobileAds;

import database.BaseDao;
import database.DbTaskFactory;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

/**
 * The app as the tests start it (robolectric.properties): behind the licence check, which stays.
 * Before the app starts, the billing facade is put in place with the tests' own key pair, and what
 * an earlier test left in the process is cleared, as a new process would have it.
 */
public class TestAppApplication extends AppApplication {
    /**
     * One RSA pair for the whole run. The public half goes to BillingManager, and the private half
     * signs in sign().
     */
    public static final KeyPair keys;

    static {
        try {
            keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        // The helpers are closed before the cache is cleared, so the next test's daos open new
        // ones.
        for (BaseDao dao : DbTaskFactory.daoCache.values()) {
            dao.helper.close();
        }
        DbTaskFactory.daoCache.clear();
        // Each singleton below is reset to what a new process would start with.
        AppStore.instance = new AppStore();
        EventBus.getDefault().removeAllStickyEvents();
        ApiClient.hostIndexes.clear();
        BillingClient.resetForTest();
        MobileAds.resetForTest();
        AdDialog.instance = null;
        ActivityStack.instance = null;
        C.lastClickTime = 0;
        try {
            // Set before super.onCreate(), so the app's own start already finds this instance with
            // the tests' key.
            BillingManager.instance = new BillingManager(this, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** The tests' own signature (Base64 SHA1withRSA) over a purchase's JSON. */
    public static String sign(String json) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes("UTF-8"));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    /** Runs the main looper until done holds (10 s at most): background work is awaited, never slept on. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Capped at 10 s so a condition that never holds fails the assertion instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives background threads time to post their results.
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }
}
