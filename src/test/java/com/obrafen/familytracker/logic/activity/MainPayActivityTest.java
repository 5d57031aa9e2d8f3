/*
 * Opens the subscription screen the way the app does, through ActivityStack.startTarget, with or
 * without a from extra, and follows billing and rewarded-ad outcomes. Purchases are built from
 * JSON signed with TestAppApplication's key pair. Tests wait for ispay to be written to AppStore
 * before they act, since that marks the screen's purchase query as done. Once the screen finishes,
 * what follows depends on from. Without it, the screen starts Home. With from=2, it sets the
 * result extra isSuccess=1 and starts nothing.
 */
package com.obrafen.familytracker.logic.activity;

import static com.obrafen.familytracker.application.TestAppApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import app.activity.ActivityStack;
import app.ads.AdDialog;
import app.circle.PaidRecoveryDialog;
import app.circle.VideoAdDialog;
import app.dialog.ButtonDialogFragment;
import app.resources.ViewIds;
import app.store.AppStore;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.MobileAds;
import com.obrafen.familytracker.application.AppApplication;
import com.obrafen.familytracker.application.TestAppApplication;
import com.position.familytracker.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The subscription screen, opened as the launcher and the tabs open it, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class MainPayActivityTest {

    @Before
    public void appStarted() throws Exception {
        // await runs the main looper until the app reports it is initialized, so no test opens the
        // screen before that.
        await(() -> AppApplication.instance.isInitialized());
    }


    /** Opens the screen through the route the app uses, with the "from" extra where the tabs pass it. */
    static MainPayActivity open(Integer from) {
        Intent intent = new Intent();
        if (from != null) {
            intent.putExtra("from", from);
        }
        // The target is named by a string. The intent ActivityStack really started is read back
        // and used to build the activity, so the screen sees the component and extras the app
        // produced.
        ActivityStack.getInstance().startTarget("com.obrafen.familytracker.logic.activity.MainPay", intent, 1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MainPayActivity.class, started).setup().get();
    }

    static Purchase vip(String token) throws Exception {
        // Example: token t1 gives orderId o-t1, purchaseToken t1, purchaseState 0 and product
        // family_tracker_vip_3day.
        String json = "{\"orderId\":\"o-" + token + "\",\"productId\":\"family_tracker_vip_3day\",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\"}";
        // The signature covers this exact string, so the JSON must not change after signing, or
        // the check would fail.
        return new Purchase(json, TestAppApplication.sign(json));
    }

    static <T extends ButtonDialogFragment> T shown(MainPayActivity pay, Class<T> type) {
        for (Fragment fragment : pay.getSupportFragmentManager().getFragments()) {
            // Only a fragment whose dialog exists and is showing counts; a dismissed one still
            // listed by the manager is skipped.
            if (type.isInstance(fragment) && type.cast(fragment).getDialog() != null && type.cast(fragment).getDialog().isShowing()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    static String started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null when nothing was started; otherwise only the class name is compared.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static boolean paid() {
        return AppStore.instance.getBoolean("ispay", false);
    }

    @Test
    public void theLoadingDialogClosesWithoutAPurchaseAndTheScreenStays() throws Exception {
        MainPayActivity pay = open(null);
        // ispay is written once the purchase query ends, even when it finds no purchase; here it
        // is written false.
        await(() -> AppStore.instance.get("ispay", null) != null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(pay.getString(R.string.pay_ad_loading), ((TextView) loading.findViewById(ViewIds.progress_dialog_text)).getText().toString());
        // The latest dialog is the loading one, and it must already be dismissed.
        assertFalse(loading.isShowing());
        assertFalse(paid());
        assertFalse(pay.isFinishing());
        assertNull(started());
    }

    @Test
    public void anOwnedSubscriptionIsStoredAndTheScreenFinishesAsItsCallerExpects() throws Exception {
        // Queued before opening, so the screen's first query already finds an owned subscription.
        BillingClient.addPurchaseForTest(vip("t1"));
        MainPayActivity pay = open(null);
        await(pay::isFinishing);
        assertTrue(paid());
        // Opened without a from extra, the finished screen goes on to Home.
        assertEquals("com.obrafen.familytracker.logic.HomeActivity", started());
        // From a tab (from=2) the tab gets its result, and no second Home is opened.
        MainPayActivity fromTab = open(2);
        await(fromTab::isFinishing);
        // The purchase queued earlier is still owned, so this screen also finishes at once, this
        // time with the tab's result.
        assertEquals(1, shadowOf(fromTab).getResultIntent().getIntExtra("isSuccess", 0));
        assertNull(started());
    }

    @Test
    public void startRunsTheSubscriptionAndABoughtOneFinishesWithTheTabsResult() throws Exception {
        MainPayActivity pay = open(2);
        await(() -> AppStore.instance.get("ispay", null) != null);
        pay.findViewById(R.id.main_pay_start_rrl).performClick();
        // No purchase was completed, so start ends in the recovery dialog and nothing is paid.
        await(() -> shown(pay, PaidRecoveryDialog.class) != null);
        assertFalse(paid());
        // The recovery dialog's button starts the subscription again; this time it is bought.
        BillingClient.completeNextPurchaseForTest(vip("t2"));
        shown(pay, PaidRecoveryDialog.class).buttons.get(0).performClick();
        await(pay::isFinishing);
        assertTrue(paid());
        // The tab reads result code 1 together with the extra isSuccess=1.
        assertEquals(1, shadowOf(pay).getResultCode());
        assertEquals(1, shadowOf(pay).getResultIntent().getIntExtra("isSuccess", 0));
        assertNull(started());
    }

    @Test
    public void backOffersTheRecoveryDialogWhoseCloseAsksForARewardedVideo() throws Exception {
        MainPayActivity pay = open(null);
        await(() -> AppStore.instance.get("ispay", null) != null);
        // First pass without a reward: the video ends unrewarded and the screen stays. Second pass
        // with one queued: the screen finishes.
        for (boolean rewarded : new boolean[]{false, true}) {
            if (rewarded) {
                MobileAds.fillNextRewardedVideoAdForTest("pass", 1);
            }
            pay.onBackPressed();
            await(() -> shown(pay, PaidRecoveryDialog.class) != null);
            // It is closing the recovery dialog that asks for the video.
            shown(pay, PaidRecoveryDialog.class).getDialog().findViewById(ViewIds.com_facebook_base_dialog_button_close).performClick();
            await(() -> shown(pay, VideoAdDialog.class) != null);
            shown(pay, VideoAdDialog.class).buttons.get(0).performClick();
            // Waits for the ad callback to report done, whether or not it rewarded.
            await(() -> AdDialog.instance.callback.done);
            assertEquals(rewarded, pay.isFinishing());
        }
        assertFalse(paid());
        // The rewarded close goes on to Home while ispay stays false.
        assertEquals("com.obrafen.familytracker.logic.HomeActivity", started());
    }

    @Test
    public void theTermsAndPrivacyLinksOpenTheirProtocolTexts() throws Exception {
        MainPayActivity pay = open(2);
        // Each pair is a link's view id and the type extra it must send: terms 2 and privacy 1,
        // the same values the Profile rows send.
        for (int[] link : new int[][]{{R.id.main_pay_terms_tv, 2}, {R.id.main_pay_privacy_tv, 1}}) {
            pay.findViewById(link[0]).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.obrafen.familytracker.logic.activity.UserProtocolActivity", intent.getComponent().getClassName());
            assertEquals(String.valueOf(link[1]), intent.getStringExtra("type"));
        }
    }
}
