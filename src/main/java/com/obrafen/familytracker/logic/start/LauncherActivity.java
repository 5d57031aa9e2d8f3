/*
 * Entry screen that picks between the splash, the guide and the next activity. onCreate clears
 * fragments restored from saved state and registers the "Splash" and "Guide" fragment classes with
 * the navigator. It then either calls initApp at once when the application is already initialized,
 * or shows the splash and waits for a WhatMessage with what 1 on the EventBus. initApp, which also
 * runs after a GoHomeEvent, initializes ads once per process and then either posts a
 * NavigateRunnable or opens the user protocol screen and finishes. The activity stays registered
 * on the EventBus from onCreate until onDestroy.
 */
package com.obrafen.familytracker.logic.start;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import app.activity.ActivityStack;
import app.activity.WhatMessage;
import app.net.task.TaskExecutor;
import app.tracker.core.ads.InterstitialAdLoader;
import app.billing.purchase.BillingManager;
import app.ui.guide.BranchCallback;
import app.ui.guide.GoHomeEvent;
import app.ui.guide.GuideFragment;
import app.ui.guide.NavigateRunnable;
import app.ui.guide.SplashFragment;
import app.ui.guide.VipCheckCallback;
import app.store.AppStore;
import app.ui.FragmentNavigator;
import app.ui.NavigationActivity;

import com.google.android.gms.ads.MobileAds;

import com.obrafen.familytracker.application.AppApplication;

import io.branch.referral.Branch;

import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class LauncherActivity extends NavigationActivity {

    public boolean navigating = false;

    public long lastBackPressTime;

    /**
     * Static, so ads are initialized at most once per process, even when the launcher is created
     * again or initApp runs more than once.
     */
    public static boolean adsInitialized = false;

    /**
     * Reads navigating; setPaid writes it and returns the value it wrote.
     */
    public static boolean isPaid(LauncherActivity activity) {
        return activity.navigating;
    }

    public static boolean setPaid(LauncherActivity activity, boolean value) {
        activity.navigating = value;
        return value;
    }

    /**
     * Runs on the main thread; message codes other than 1 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void applicationInitFinish(WhatMessage message){
        if(message.what == 1){
            initApp();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guideComplete(GoHomeEvent event){
        // Stores that the guide is done, then continues down the same initApp path the splash
        // uses.
        AppStore.instance.put("GuideCompleted37",true);
        initApp();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Branch
        Branch.getInstance().initSession(new BranchCallback(this), this.getIntent().getData(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the intent lets the next onStart hand the new intent's data to the Branch
        // session instead of the launching intent's data.
        setIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes every restored fragment and runs the transaction at once, so the navigator
        // starts empty before it navigates to "Splash".
        if(savedInstanceState != null) {
            // 移除恢复时残留的Fragment
            FragmentNavigator nav = navigator;
            List<Fragment> fragments = nav.fragmentManager.getFragments();
            FragmentTransaction transaction = nav.fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            transaction.commit();
            nav.fragmentManager.executePendingTransactions();
        }
        HashMap map = new HashMap<>();
        map.put("Splash", SplashFragment.class);
        map.put("Guide", GuideFragment.class);
        navigator.fragmentClasses = map;

        // Reset to false each time this screen is created.
        AppStore.instance.put("ispay",false);

        // Both branches register for events; when the application is not initialized yet,
        // applicationInitFinish calls initApp later.
        if (AppApplication.instance.isInitialized()) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
            initApp();
        } else {
            setStatusBarColor(Color.TRANSPARENT);
            setStatusBarFontDark(false);
            setNavigationBarColor(Color.GRAY);
            setNavigationBarFontDark(false, false);
            immersiveNavigationBar(true);
            navigator.navigateTo("Splash");
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        setupWindow();

        //检查订阅
        WeakReference mActivity = new WeakReference<>(this);
        // The purchase query result goes to a VipCheckCallback that receives both the activity and
        // a weak reference to it.
        BillingManager.instance.queryPurchases().addCompletionListener(new VipCheckCallback(this,mActivity));
    }

    /**
     * Splash 结束，加载Guide / Main
     */
    public final void initApp(){
        if (!adsInitialized) {
            MobileAds.initialize(AppApplication.instance,"ca-app-pub-0000000000000000~0000000000");
            //广告加载
            InterstitialAdLoader.getInstance().loadAd();
            adsInitialized = true;
        }

        // 初始用户名
        String name = AppStore.instance.get("username", null);
        // A default name is stored only when none exists; an existing name is kept.
        if(name == null){
            AppStore.instance.put("username","name");
        }

        // 初次打开软件
        if(AppStore.instance.get("firstinstall", false)){
            // 显示引导画面 GuideFragment
            Runnable onNavigated = new NavigateRunnable(this);
            // With "firstinstall" true (false when unset), the guide navigation is posted to run
            // on the main thread 300 ms later.
            TaskExecutor.getInstance().postToMainDelayed(onNavigated, 300L);
        }else{//已经安装启动过
            // Without that flag, the launcher hands over to the user protocol screen with type "3"
            // and closes itself.
            Intent intent = new Intent();
            intent.putExtra("type","3");
            ActivityStack.getInstance().startTarget("com.obrafen.familytracker.logic.activity.UserProtocol",intent,-1);
            finish();
        }
    }

    @Override
    public void finish() {
        // Within 500 ms of a back press the home screen is opened instead of finishing. For
        // example, back at 1000 ms and finish at 1400 ms gives 1500 ≥ 1400, so home opens.
        // lastBackPressTime starts at 0, so without a back press the activity finishes normally.
        if(lastBackPressTime + 500 >= System.currentTimeMillis()){
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }else{
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Stamped before super.onBackPressed, so any finish that follows within 500 ms sends the
        // user to the home screen.
        lastBackPressTime = System.currentTimeMillis();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Paired with the register(this) call made in onCreate.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
