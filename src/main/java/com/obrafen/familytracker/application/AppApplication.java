/*
 * Application subclass that publishes itself in a static field and, in onCreate, runs a fixed
 * startup sequence. The sequence covers native checks and the device id, activity routing, server
 * and channel setup, logging, trackers, session, billing, analytics and push SDKs, then feature
 * setup. A separate privacy flag is set under a class lock and announced as a sticky event. exit
 * finishes the tracked activities and can end the process.
 */
package com.obrafen.familytracker.application;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import app.resources.ApplicationHolder;
import app.activity.ActivityStack;
import app.activity.WhatMessage;
import app.permission.SystemInfo;
import app.net.task.TaskExecutor;
import app.api.ApiClient;
import app.ui.AnalyticsTracker;
import app.ui.AppConfig;
import app.ui.AppStartupHook;
import app.ui.RouteResolver;
import app.ui.WebAppController;
import app.billing.purchase.BillingManager;
import app.tracker.core.feature.FeatureManager;
import app.store.AppStore;
import com.appsflyer.AppsFlyerLib;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import com.appsflyer.nativelib.security.ApkVerification;
import com.appsflyer.nativelib.system.Device;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.branch.referral.Branch;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class AppApplication extends Application {

    public static AppApplication instance;

    public static String deviceId;

    /**
     * Set once {@link #onAgreePrivacy()} has been called.
     */
    public boolean initialized;

    {
        // The instance initializer sets the static reference before onCreate, so code run during
        // startup can already use AppApplication.instance.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ApplicationHolder.getInstance().setApplication(instance);
        initComponents();
    }
    public void exit(boolean exitProcess){
        ActivityStack stack = ActivityStack.getInstance();
        if (stack != null) {
            List<Activity> activities = stack.getActivities();
            if (activities != null) {
                for (Activity activity : activities) {
                    activity.finish();
                }
            }
            // System.exit runs only when an activity stack exists; with no stack nothing happens,
            // even if exitProcess is true.
            if (exitProcess) {
                System.exit(0);
            }
        }
    }

    /**
     * Initialize the components.
     */
    public final void initComponents() {
        // Init the apk verification
        ApkVerification.a(this);

        // Init the device identification
        AppApplication.deviceId = Device.getDeviceId(this);

        // Init the activity routes
        ActivityStack.setInstance(new RouteResolver());
        ActivityStack.getInstance().setPackageName("com.position.familytracker");

        AppConfig.loadConfig();
        ApiClient.initSignature();
        ApiClient.setHostConfig(AppConfig.getServerConfig());

        String channelJson = AppConfig.readAsset("CHANNEL_VALUE", null);

        try {


            // A missing or empty asset becomes an empty JSON object, so the defaults below apply
            // instead of a parse error.
            channelJson = TextUtils.isEmpty(channelJson) ? "{}" : channelJson;

            JSONObject channelObject = new JSONObject(channelJson);

            ApiClient.setChannel(channelObject.optString("value", "999998"));
            // The channel name is URL-encoded as UTF-8 before use as a prefix; an absent name
            // yields NONE. Any failure here leaves channel and prefix unset, and startup
            // continues.
            ApiClient.setUrlPrefix(URLEncoder.encode(channelObject.optString("name", "NONE"), "UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Init the configs
        initConfig();

        // Init the trackers
        initTracker();

        // Init the store
        AppStore.getInstance().loadSession();

        initLicense();

        initUmeng();
        // AppConfig.init runs only in the main process, judged by matching the package name to the
        // current process name; the other steps run in every process.
        if (isMainProcess()) {
            AppConfig.init(this);
        }
        TaskExecutor.getInstance().execute(this, new AppStartupHook());
        initPushSdk();
        FeatureManager.getInstance().init();
    }

    /**
     * Callback method goes when the user agree the privacy.
     */
    public void onAgreePrivacy() {
        // The flag is written and read under the same class lock that isInitialized uses.
        synchronized (AppApplication.class) {
            initialized = true;
        }
        // Posted sticky, so subscribers that register after this call still receive the message.
        EventBus.getDefault().postSticky(new WhatMessage(1));
    }

    public String getAppDeviceId() {
        // Returns the static id set in initComponents; it is null until that runs.
        return deviceId;
    }

    public final void initPushSdk() {
        // 初始化SDK
        AnalyticsTracker analyticsTracker = new AnalyticsTracker(this);
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", analyticsTracker, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
    }

    public final void initTracker() {
        Branch.getAutoInstance(this);
    }

    public final void initLicense() {
        try {
            final String googlePlayLicence = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
            BillingManager.getInstance(this,googlePlayLicence);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void initConfig() {

        PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
        // Log entries use the tag Quark and show thread info with three method lines each; the
        // WebAppController adapter receives the formatted entries.
        builder.showThreadInfo(true);
        builder.methodOffset(0);
        builder.tag("Quark");
        builder.methodCount(3);

        PrettyFormatStrategy config = builder.build();
        Logger.addLogAdapter(new WebAppController(this, config));

    }

    public final void initUmeng() {
        // The last init argument is null; SDK logging and process event collection are both
        // enabled after init.
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","GooglePlay", UMConfigure.DEVICE_TYPE_PHONE,null);
        ///自动采集页面 (在调用友盟初始化函数后进行设置) ;
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // 选用MobclickAgent.PageMode.AUTO模式 , Activity页面不需要再调用统计接口 ;
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
    }

    public boolean isInitialized() {
        synchronized (AppApplication.class) {
            return initialized;
        }
    }

    public boolean isMainProcess() {
        return getApplicationInfo().packageName.equals(SystemInfo.getProcessName());
    }
}
