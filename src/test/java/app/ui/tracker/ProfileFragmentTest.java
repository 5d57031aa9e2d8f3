/*
 * Checks the Profile tab in two ways. First, the name is edited with the edit button, which turns
 * the field editable on one tap and saves on the next. The saved name is stored under username,
 * shown on the Location tab and read back by a new Home. Second, the menu rows open the payment,
 * share, protocol and QR screens, and the payment row opens nothing once ispay is true.
 */
package app.ui.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import app.store.AppStore;

import com.obrafen.familytracker.logic.HomeRun;
import com.position.familytracker.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Test
    public void theEditedNameIsStoredShownOnLocationAndAfterARestart() throws Exception {
        HomeRun run = new HomeRun();
        ProfileFragment profile = run.tab(ProfileFragment.class);
        HomeRun.tap(profile.editButton);
        profile.usernameField.setText("Alice");
        // The second tap on the same button leaves edit mode and saves the field.
        HomeRun.tap(profile.editButton);
        assertEquals("Alice", AppStore.instance.get("username", null));
        assertEquals("Alice", run.tab(TrackerFragment.class).nameView.getText().toString());

        // Destroying Home must unregister the fragment from EventBus; the new HomeRun then has
        // only AppStore to read the name from.
        run.controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(profile));
        run = new HomeRun();
        assertEquals("Alice", run.tab(ProfileFragment.class).usernameField.getText().toString());
    }

    Intent open(HomeRun run, ProfileFragment profile, int item) throws Exception {
        HomeRun.tap(profile.rootView.findViewById(item));
        // Null when the tap started no activity.
        return run.started();
    }

    @Test
    public void subscribeShareProtocolPagesAndMyQrCodeOpenTheirScreens() throws Exception {
        HomeRun run = new HomeRun();
        ProfileFragment profile = run.tab(ProfileFragment.class);
        Intent pay = open(run, profile, R.id.profile_item1);
        assertEquals("com.obrafen.familytracker.logic.activity.MainPayActivity", pay.getComponent().getClassName());
        // The tab marks itself as the caller with from=2, the value under which
        // MainPayActivityTest expects a result to come back instead of a new Home.
        assertEquals(2, pay.getIntExtra("from", 0));
        AppStore.instance.putBoolean("ispay", true);
        assertNull(open(run, profile, R.id.profile_item1));

        CircleFragmentTest.assertShareChooser(open(run, profile, R.id.profile_item2));
        Intent privacy = open(run, profile, R.id.profile_item3);
        assertEquals("com.obrafen.familytracker.logic.activity.UserProtocolActivity", privacy.getComponent().getClassName());
        // Both protocol rows open the same activity, told apart only by the string type extra: "1"
        // for item3 and "2" for item4.
        assertEquals("1", privacy.getStringExtra("type"));
        assertEquals("2", open(run, profile, R.id.profile_item4).getStringExtra("type"));
        assertEquals("com.obrafen.familytracker.logic.activity.ShowMyQrCodeActivity",
                open(run, profile, R.id.profile_qr_tv).getComponent().getClassName());
    }
}
