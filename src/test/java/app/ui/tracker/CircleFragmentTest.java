/*
 * Tests the Circle tab's two share entries. With "ispay" true, tapping the child view starts a
 * share chooser straight away. With it false, tapping the parents view starts MainPayActivity for
 * a result, and a successful result then starts the chooser.
 */
package app.ui.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.store.AppStore;

import com.obrafen.familytracker.logic.HomeRun;
import com.position.familytracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {

    /**
     * The chooser must wrap an ACTION_SEND intent whose text begins with the location-link
     * sentence.
     */
    static void assertShareChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Click this link to view my location:"));
    }

    @Test
    public void paidSharesAtOnceUnpaidSubscribesFirstAndSharesOnSuccess() throws Exception {
        HomeRun run = new HomeRun();
        CircleFragment circle = run.tab(CircleFragment.class);
        AppStore.instance.putBoolean("ispay", true);
        HomeRun.tap(circle.rootView.findViewById(R.id.circle_child_view));
        assertShareChooser(run.started());

        AppStore.instance.putBoolean("ispay", false);
        HomeRun.tap(circle.rootView.findViewById(R.id.circle_parents_view));
        ShadowActivity.IntentForResult pay = shadowOf(run.home).getNextStartedActivityForResult();
        assertEquals("com.obrafen.familytracker.logic.activity.MainPayActivity", pay.intent.getComponent().getClassName());
        // The pay screen is opened with the extra "from" set to 2 and request code 1.
        assertEquals(2, pay.intent.getIntExtra("from", 0));
        assertEquals(1, pay.requestCode);
        // The pay intent is also the last activity that HomeRun saw started.
        assertEquals(pay.intent, run.started());
        // Sends result code 1 with "isSuccess" = 1 back to Home, after which a share chooser is
        // expected to start.
        shadowOf(run.home).receiveResult(pay.intent, 1, new Intent().putExtra("isSuccess", 1));
        assertShareChooser(run.started());
    }
}
