package com.obrafen.familytracker.logic.start;

import static com.obrafen.familytracker.application.TestAppApplication.await;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import app.billing.purchase.BillingManager;
import app.resources.ViewIds;
import app.store.AppStore;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obrafen.familytracker.application.AppApplication;
import com.obrafen.familytracker.application.TestAppApplication;
import com.obrafen.familytracker.logic.activity.UserProtocolActivity;
import com.position.familytracker.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The app started from its launcher icon, behind the licence check (TestAppApplication). Run
 * alone it prints the screens each start reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    static final String VIP = "{\"orderId\":\"o1\",\"productId\":\"family_tracker_vip_3day\",\"purchaseState\":0,\"purchaseToken\":\"t1\"}";
    final List<String> screens = new ArrayList<>();
    final List<ActivityController<?>> started = new ArrayList<>();
    @Rule public TestName test = new TestName();

    @After
    public void close() {
        // Finished launchers stay registered on the process-wide bus until destroyed.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        System.out.println(test.getMethodName() + ": " + String.join(" -> ", screens));
    }


    /** Taps the icon: the launcher is created, its first screen noted, then it runs. */
    ActivityController<LauncherActivity> tap() {
        Intent icon = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.position.familytracker");
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, icon).create();
        started.add(launcher);
        launcher.get().getSupportFragmentManager().executePendingTransactions();
        Fragment shown = launcher.get().getSupportFragmentManager().findFragmentById(ViewIds.com_facebook_activity_fragment_container);
        screens.add(shown == null ? "none" : shown.getClass().getSimpleName());
        return launcher.start().postCreate(null).resume();
    }

    /** The launch as the user sees it: start-up and the purchase query done, then the 300 ms. */
    LauncherActivity launch() throws InterruptedException {
        ActivityController<LauncherActivity> launcher = tap();
        assertNull(nextScreen());
        launcher.visible();
        await(() -> AppApplication.instance.isInitialized() && BillingManager.instance.purchaseCacheTime > 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        return launcher.get();
    }

    Intent nextScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent != null) {
            String name = intent.getComponent().getShortClassName();
            screens.add(name.substring(name.lastIndexOf('.') + 1) + (intent.hasExtra("type") ? " type " + intent.getStringExtra("type") : ""));
        }
        return intent;
    }

    /** First start: the splash, then the consent screen with its text. */
    UserProtocolActivity consent() throws InterruptedException {
        LauncherActivity launcher = launch();
        assertTrue(launcher.isFinishing());
        ActivityController<UserProtocolActivity> consent = Robolectric.buildActivity(UserProtocolActivity.class, nextScreen()).setup();
        started.add(consent);
        UserProtocolActivity activity = consent.get();
        TextView text = activity.findViewById(R.id.activity_user_protocol_content);
        await(() -> text.getText().toString().startsWith("Data usage policy"));
        assertEquals("DATA USAGE POLICY", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.checkBox.getVisibility());
        return activity;
    }

    @Test
    public void firstStartShowsTheSplashThenConsentWhichOpensTheSubscriptionScreen() throws Exception {
        UserProtocolActivity consent = consent();
        consent.checkBox.setChecked(true);
        consent.continueButton.performClick();
        assertTrue(AppStore.instance.getBoolean("firstinstall", false));
        assertEquals("com.obrafen.familytracker.logic.activity.MainPayActivity", nextScreen().getComponent().getClassName());
        assertTrue(consent.isFinishing());
        assertEquals(Arrays.asList("SplashFragment", "UserProtocolActivity type 3", "MainPayActivity"), screens);
    }

    @Test
    public void continueWithTheBoxUntickedAsksForConsentAndStays() throws Exception {
        UserProtocolActivity consent = consent();
        consent.continueButton.performClick();
        assertEquals(consent.getString(R.string.policy_003), ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toast_tips)).getText().toString());
        assertFalse(consent.isFinishing());
        assertNull(nextScreen());
        assertFalse(AppStore.instance.getBoolean("firstinstall", false));
    }

    @Test
    public void aLaterStartOfAPaidUserGoesHome() throws Exception {
        AppStore.instance.putBoolean("firstinstall", true);
        BillingClient.addPurchaseForTest(new Purchase(VIP, TestAppApplication.sign(VIP)));
        LauncherActivity launcher = launch();
        assertEquals("com.obrafen.familytracker.logic.HomeActivity", nextScreen().getComponent().getClassName());
        assertTrue(AppStore.instance.getBoolean("ispay", false));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aPurchaseWithABadSignatureLeavesTheUserUnpaid() throws Exception {
        AppStore.instance.putBoolean("firstinstall", true);
        BillingClient.addPurchaseForTest(new Purchase(VIP, TestAppApplication.sign(VIP.replace("o1", "o2"))));
        launch();
        assertEquals("com.obrafen.familytracker.logic.activity.MainPayActivity", nextScreen().getComponent().getClassName());
        assertFalse(AppStore.instance.getBoolean("ispay", true));
    }

    @Test
    public void theGuideButtonCompletesTheGuide() throws Exception {
        LauncherActivity launcher = tap().get();
        launcher.navigator.navigateTo("Guide");
        launcher.getSupportFragmentManager().executePendingTransactions();
        screens.add(launcher.getSupportFragmentManager().findFragmentByTag("Guide").getClass().getSimpleName());
        launcher.findViewById(R.id.btn_go_home).performClick();
        assertTrue(AppStore.instance.getBoolean("GuideCompleted37", false));
        assertEquals("name", AppStore.instance.get("username", null));
        assertEquals("3", nextScreen().getStringExtra("type"));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void asBuiltTheStartStopsAtTheLicenceCheck() {
        BillingManager.instance = null;
        AppApplication.instance.initLicense();
        assertNull(BillingManager.instance);
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class);
        assertThrows(NullPointerException.class, launcher::create);
        EventBus.getDefault().unregister(launcher.get());
        screens.add("stopped at the licence check (no BillingManager)");
    }
}
