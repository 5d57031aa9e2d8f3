/*
 * Main screen with five bottom tabs, each backed by a fragment class keyed by its class name.
 * Every tab change goes through switchTab. It hides the previous fragment, then shows a fragment
 * already in the manager or creates one by reflection. Switches requested while the activity is
 * not resumed are parked in pendingTab and replayed in onResume. On the tracker tab, leaving needs
 * two back presses within two seconds; on any other tab, back returns to the tracker tab.
 */
package com.obrafen.familytracker.logic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import app.dialog.ToastManager;
import app.ui.NavigationActivity;
import app.ui.HomeBaseFragment;
import app.ui.HomeTabCallback;
import c.e.a.e.model.EmptyEvent;
import app.ui.tracker.CircleFragment;
import app.ui.tracker.PlacesFragment;
import app.ui.tracker.ProfileFragment;
import app.ui.tracker.SafetyFragment;
import app.ui.tracker.TrackerFragment;
import app.store.AppStore;

import com.obrafen.familytracker.application.AppApplication;
import com.obrafen.familytracker.service.UploadLocationService;
import com.obrafen.familytracker.widget.TabBarLayout;
import com.position.familytracker.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends NavigationActivity {

    /**
     * Zero until the first back press on the tracker tab; compared against the clock to detect a
     * second press.
     */
    public long lastBackPressTime;

    public TabBarLayout tabBar;

    public String currentTab;

    /**
     * Tab requested while the activity was not resumed; it is cleared once a switch actually runs.
     */
    public String pendingTab;

    public String defaultTab = TrackerFragment.class.getName();

    /**
     * Maps each tab's class name, which is also its fragment tag and tab bar key, to the fragment
     * class used for reflective creation.
     */
    public HashMap<String, Class<? extends HomeBaseFragment>> tabClasses = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        //title 不显示
        setTitleVisible(false);
        //返回按钮 不显示
        setBackButtonVisible(false);
        //隐藏图标 不显示
        setNavigationIcon(0);
        EventBus.getDefault().register(this);
        tabBar = findViewById(R.id.home_tab_bar_layout);
        tabBar.setOnTabBarSelectedListener(new HomeTabCallback(this));
        addTab(CircleFragment.class, R.string.home_tab_001, R.drawable.selec_home_tab_circle);
        addTab(PlacesFragment.class, R.string.home_tab_002, R.drawable.selec_home_tab_places);
        addTab(TrackerFragment.class, R.string.home_tab_003, R.drawable.selec_home_tab_location);
        addTab(SafetyFragment.class, R.string.home_tab_004, R.drawable.selec_home_tab_safety);
        addTab(ProfileFragment.class, R.string.home_tab_005, R.drawable.selec_home_tab_mine);
        // The location upload service starts only when the stored authoriedlocation flag is true;
        // the flag defaults to false.
        if (AppStore.instance.getBoolean("authoriedlocation",false)){
            Intent intent = new Intent(AppApplication.instance,UploadLocationService.class);
            AppApplication.instance.startService(intent);
        }
        // If the activity is not yet resumed here, the tab is parked and then shown by onResume.
        switchTab(defaultTab);
    }

    public final void addTab(Class<? extends HomeBaseFragment> clazz, int label, int drawable) {
        tabClasses.put(clazz.getName(), clazz);
        // The tab bar order follows the order of the addTab calls.
        tabBar.addTab(clazz.getName(), drawable, label);
    }

    /**
     * Switch to the specified tab.
     *
     * @param className The class name of the tab.
     */
    public void switchTab(String className) {
        if (TextUtils.equals(currentTab, className)) {
            return;
        }
        if (!isResumed()) {
            pendingTab = className;
            return;
        }

        pendingTab = null;

        FragmentManager fm = getSupportFragmentManager();

        // Fragments are looked up by their class-name tag, the same tag they are added under
        // below.
        HomeBaseFragment newOne = (HomeBaseFragment) fm.findFragmentByTag(className);
        HomeBaseFragment oldOne = (HomeBaseFragment) fm.findFragmentByTag(currentTab);

        if (oldOne != null) {
            oldOne.onTabUnselected(this);
        }

        FragmentTransaction ft = fm.beginTransaction();

        if (newOne == null) {
            if (oldOne != null) {
                ft.hide(oldOne);
            }
            Class<? extends HomeBaseFragment> cls = tabClasses.get(className);
            HomeBaseFragment frag = null;
            try {
                // Tab classes need a public no-argument constructor. If creation fails, the error
                // is printed and nothing is added, but currentTab still changes below.
                frag = cls.getConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (frag != null) {
                frag.onTabSelected(this);
                ft.add(R.id.home_tab_content, frag, className);
            }
        } else {
            if (oldOne != null) {
                ft.hide(oldOne);
            }
            newOne.onTabSelected(this);
            // Existing fragments are reused through a show op rather than being recreated.
            ft.show(newOne);
        }
        ft.commit();
        // Runs the transaction at once, so the fragment can be found by tag before currentTab and
        // the tab bar are updated.
        fm.executePendingTransactions();
        currentTab = className;
        tabBar.setSelectedTabBar(currentTab);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EmptyEvent msg) {
        // Nothing to do for an EmptyEvent; this handler is what lets the activity register on the bus.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HomeBaseFragment tabFragment = (HomeBaseFragment)getSupportFragmentManager().findFragmentByTag(currentTab);
        // Forwards the result to the fragment of the current tab.
        tabFragment.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        if (currentTab.equals(TrackerFragment.class.getName())){
            // Example: a press at 10.0 s shows the toast. A press at 11.5 s is 1.5 s later, within
            // 2000 ms, so super.onBackPressed runs. The time is recorded after every press.
            long checkDoubleClickTime = 2 * 1000;
            if (lastBackPressTime == 0 || System.currentTimeMillis() - lastBackPressTime > checkDoubleClickTime) {
                ToastManager.showToast(getResources().getString(R.string.put_out_again));
            } else {
                super.onBackPressed();
            }
            lastBackPressTime = System.currentTimeMillis();
        }
        // Any other tab goes back to the tracker tab instead of leaving.
        if (currentTab.equals(CircleFragment.class.getName()) || currentTab.equals(PlacesFragment.class.getName()) || currentTab.equals(SafetyFragment.class.getName()) || currentTab.equals(ProfileFragment.class.getName())){
            switchTab(TrackerFragment.class.getName());
        }

    }

    @Override
    public void onDestroy() {
        // Removes every sticky event on the default bus, including ones posted elsewhere, before
        // unregistering.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(HomeActivity.this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // switchTab itself clears pendingTab once the switch proceeds.
        String tab = pendingTab;
        if (tab != null) {
            switchTab(tab);
        }
    }
}
