package com.obrafen.familytracker.logic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obrafen.familytracker.application.AppApplication;
import com.obrafen.familytracker.application.TestAppApplication;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Home as the app opens it, once the app has started behind the licence check; taps and waits. */
public class HomeRun {
    public final ActivityController<HomeActivity> controller;
    public final HomeActivity home;

    public HomeRun() throws Exception {
        // Home is only built after the app reports that it has started.
        TestAppApplication.await(() -> AppApplication.instance.isInitialized());
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Runs what Home's start posted before the started activities are cleared.
        idle();
        // What the Location tab asked at start (its location permission) is not the tests' concern.
        shadowOf(home).clearNextStartedActivities();
    }

    /** Runs the main looper until the background tasks have posted their results. */
    public static void idle() throws Exception {
        // 20 rounds of 5 ms give background work about 100 ms of real time; anything slower needs
        // await.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** A tap, past the app's 800 ms double-tap guards. */
    public static void tap(View view) throws Exception {
        // One second of looper time passes first, so no tap falls within 800 ms of the previous
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    /** Taps the tab of the given screen and answers its fragment. */
    public <T extends Fragment> T tab(Class<T> screen) throws Exception {
        tap(home.tabBar.findViewWithTag(screen.getName()));
        return screen.cast(home.getSupportFragmentManager().findFragmentByTag(screen.getName()));
    }

    /** The shown fragment of the given type (a dialog), or null. */
    public <T extends Fragment> T shown(Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Only fragments that are still added count, so a dismissed dialog answers null.
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The next activity Home started, or null. */
    public Intent started() {
        // Each call takes the next started activity off the queue; a second call does not answer
        // the same one again.
        return shadowOf(home).getNextStartedActivity();
    }
}
