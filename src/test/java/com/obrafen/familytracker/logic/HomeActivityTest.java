/*
 * Checks Home's tab navigation and its return from the payment screen. Home has five tabs, with
 * Location selected and visible first. From any other tab Back returns to Location. From Location
 * the first Back only shows a press-again toast, and the second finishes the activity. A cancelled
 * payment result, delivered between restart and resume, must start no activity from any of four
 * tabs.
 */
package com.obrafen.familytracker.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import app.resources.ViewIds;
import app.ui.tracker.CircleFragment;
import app.ui.tracker.PlacesFragment;
import app.ui.tracker.ProfileFragment;
import app.ui.tracker.SafetyFragment;
import app.ui.tracker.TrackerFragment;

import com.position.familytracker.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void fiveTabsLocationFirstTapsSwitchBackReturnsToLocationAndTwiceLeaves() throws Exception {
        HomeRun run = new HomeRun();
        HomeActivity home = run.home;
        assertEquals(5, home.tabBar.getChildCount());
        String location = TrackerFragment.class.getName();
        assertTrue(home.tabBar.findViewWithTag(location).isSelected());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(location).isVisible());

        // Each pass ends back on Location, so every tab is entered from Location and left with one
        // Back.
        for (Class<? extends Fragment> screen : List.of(CircleFragment.class, PlacesFragment.class, SafetyFragment.class, ProfileFragment.class)) {
            assertTrue(run.tab(screen).isVisible());
            assertTrue(home.tabBar.findViewWithTag(screen.getName()).isSelected());
            assertFalse(home.getSupportFragmentManager().findFragmentByTag(location).isVisible());
            home.onBackPressed();
            // currentTab holds a tab's tag, which is its fragment's class name.
            assertEquals(location, home.currentTab);
            assertTrue(home.getSupportFragmentManager().findFragmentByTag(location).isVisible());
        }

        home.onBackPressed();
        assertEquals(home.getString(R.string.put_out_again),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toast_tips)).getText().toString());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aPaymentScreenLeftWithBackReachesTheTabAndChangesNothing() throws Exception {
        HomeRun run = new HomeRun();
        for (Class<? extends Fragment> screen : List.of(TrackerFragment.class, CircleFragment.class, SafetyFragment.class, ProfileFragment.class)) {
            run.tab(screen);
            // Home comes back from the payment screen: started again, the result, then resumed.
            run.controller.pause().stop().restart();
            run.home.onActivityResult(1, Activity.RESULT_CANCELED, null);
            run.controller.resume();
            // Nothing is started in answer to the cancelled result.
            assertNull(run.started());
        }
    }
}
