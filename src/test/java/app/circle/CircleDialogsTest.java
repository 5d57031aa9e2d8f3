/*
 * Robolectric tests that drive the Location tab's dialogs with HomeRun taps against the loopback
 * backend held by LocationTab. They then check stored AppStore flags, started or stopped services,
 * toasts and the member lists the backend reports. circleWithOtherUser builds the shared setup: it
 * creates the tab, which starts the server, has the two users set up the circle through
 * LocationTab.send, and waits until both rows show. stop() shuts that server after each test.
 */
package app.circle;

import static com.obrafen.familytracker.application.TestAppApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import app.circle.location.CircleLocationHelper;
import app.resources.ViewIds;
import app.store.AppStore;
import app.ui.tracker.LocationTab;

import com.obrafen.familytracker.logic.HomeRun;
import com.obrafen.familytracker.service.UploadLocationService;
import com.position.familytracker.R;

import java.util.Set;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Location tab's dialogs: location sharing, removing a member and leaving the circle. */
@RunWith(RobolectricTestRunner.class)
public class CircleDialogsTest {
    /**
     * Set only by circleWithOtherUser, so it stays null in the sharing test, and stop() has to
     * check for that.
     */
    private LocationTab tab;

    @After
    public void stop() {
        // Stops the BackendServer that the LocationTab constructor started, so each test's server
        // ends with its test.
        if (tab != null) tab.server.stop();
    }

    static String toast() {
        // The latest toast carries its own view, so its text is read from the ViewIds.toast_tips
        // TextView inside that view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toast_tips)).getText().toString();
    }

    /** Opens the Location tab in the own circle or other-user's, the other one joined, both listed after an upload. */
    String circleWithOtherUser(boolean own) throws Exception {
        // Constructing the tab starts the server and points ApiClient at it, which has to happen
        // before any LocationTab.send below.
        tab = new LocationTab();
        String me = AppStore.instance.userStore.userId;
        String circle = own ? AppStore.instance.userStore.circleId : "other-circle";
        // In the own circle the current user sends circleMembers and other-user then joins.
        // Otherwise other-user sends it for "other-circle" and the current user joins. The replies
        // are ignored.
        LocationTab.send(own ? me : "other-user", "circleMembers", "circleId", circle);
        LocationTab.send(own ? "other-user" : me, "joinCircle", "circleId", circle);
        // Gives other-user the position 10.0,20.0 on the backend before the tab opens.
        LocationTab.send("other-user", "circleLocation", "circleId", circle, "location", "10.0,20.0");
        // "MyCircleIds" picks which circle the tab lists: the user's own circleId or
        // "other-circle".
        AppStore.instance.put("MyCircleIds", circle);
        tab.open(48.85, 2.35);
        // Triggers an upload after the tab is open, then polls until the rows are exactly the
        // current user and other-user.
        CircleLocationHelper.requestLocationUpdate();
        await(() -> tab.rows().keySet().equals(Set.of(me, "other-user")));
        return me;
    }

    @Test
    public void sharingShowsOnTheFirstVisitAndFromSettingsAndStartsOrStopsTheUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeRun run = new HomeRun();
        // On a first visit the sharing dialog is already shown. Turning the switch on and
        // confirming closes it, stores "authoriedlocation" as true and starts
        // UploadLocationService.
        AuthorizedLocationDialog dialog = run.shown(AuthorizedLocationDialog.class);
        dialog.authorizedSwitch.performClick();
        HomeRun.tap(dialog.authorizedButton);
        assertNull(run.shown(AuthorizedLocationDialog.class));
        assertTrue(AppStore.instance.getBoolean("authoriedlocation", false));
        assertEquals(UploadLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The settings entry reopens the same dialog, and its switch now shows as opened from the
        // stored flag. Turning it off and confirming stops the service.
        HomeRun.tap(run.home.findViewById(R.id.fragment_third_setting));
        dialog = run.shown(AuthorizedLocationDialog.class);
        assertTrue(dialog.authorizedSwitch.isOpened());
        dialog.authorizedSwitch.performClick();
        HomeRun.tap(dialog.authorizedButton);
        assertFalse(AppStore.instance.getBoolean("authoriedlocation", true));
        assertEquals(UploadLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // "firstshowlocationdlg" reads true once the first-visit dialog has been handled.
        assertTrue(AppStore.instance.getBoolean("firstshowlocationdlg", false));
    }

    @Test
    public void removingAMemberAsksTheBackendAndRefreshesTheList() throws Exception {
        String me = circleWithOtherUser(true);
        // The delete icon on other-user's row opens DeleteUserDialog, and its yes button confirms
        // the removal.
        HomeRun.tap(tab.rows().get("other-user").findViewById(R.id.item_contact_child_delete));
        HomeRun.tap(tab.run.shown(DeleteUserDialog.class).getView().findViewById(R.id.dlg_delete_tv_yes));
        await(() -> tab.rows().keySet().equals(Set.of(me)));
        // The cached "contactsInfo" array is left with a single entry.
        assertEquals(1, ((JSONArray) AppStore.instance.get("contactsInfo", null)).length());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.myexpandable_004), toast());
        assertNull(tab.run.shown(DeleteUserDialog.class));
        // Asks the backend directly for the own circle's members and expects only the current
        // user.
        assertEquals(new JSONArray().put(me).toString(), LocationTab.send(me, "circleMembers", "circleId", AppStore.instance.userStore.circleId).toString());
    }

    @Test
    public void leavingTheCircleAsksTheBackendAndReturnsToTheOwnCircleAndWithNoCircleSendsNothing() throws Exception {
        String me = circleWithOtherUser(false);
        // Leave is tapped while the listed circle is "other-circle", which the current user
        // joined.
        HomeRun.tap(tab.run.home.findViewById(R.id.item_contact_group_leave));
        HomeRun.tap(tab.run.shown(DeleteCircleDialog.class).getView().findViewById(R.id.dlg_delete_circle_tv_yes));
        await(() -> tab.rows().keySet().equals(Set.of(me)));
        // After leaving, "MyCircleIds" falls back to the user's own circleId.
        assertEquals(AppStore.instance.userStore.circleId, AppStore.instance.get("MyCircleIds", null));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.myexpandable_007), toast());
        assertNull(tab.run.shown(DeleteCircleDialog.class));
        // The backend now lists only other-user in "other-circle".
        assertEquals(new JSONArray().put("other-user").toString(), LocationTab.send("other-user", "circleMembers", "circleId", "other-circle").toString());

        // With no circle stored, confirming leave must send no request. The "mac" header of the
        // server's last request is compared before and after, and the dialog stays visible.
        AppStore.instance.put("MyCircleIds", null);
        String lastRequest = tab.server.lastRequestHeaders().get("mac");
        HomeRun.tap(tab.run.home.findViewById(R.id.item_contact_group_leave));
        HomeRun.tap(tab.run.shown(DeleteCircleDialog.class).getView().findViewById(R.id.dlg_delete_circle_tv_yes));
        assertEquals(lastRequest, tab.server.lastRequestHeaders().get("mac"));
        assertTrue(tab.run.shown(DeleteCircleDialog.class).isVisible());
    }
}
