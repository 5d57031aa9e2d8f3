/*
 * Exercises the Location tab inside Home. The map controller exists only once the location
 * permission has been answered. It then centres at zoom 13 on the last known or the first network
 * position and fills the country and province header off the main thread. With LocationTab's
 * server, upload answers must become one list row and one marker per circle member. The camera is
 * fitted to members whose positions are known, and tapping a row centres on that member and
 * collapses the panel. Closing Home must remove its location listeners and its EventBus
 * registration.
 */
package app.ui.tracker;

import static com.obrafen.familytracker.application.TestAppApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.circle.location.CircleLocationHelper;
import app.store.AppStore;

import c.e.a.e.model.ContactsChangedEvent;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.obrafen.familytracker.logic.HomeRun;
import com.position.familytracker.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Location tab as Home opens it: the map, the member list and the markers of the circle. */
@RunWith(RobolectricTestRunner.class)
public class TrackerFragmentTest {
    private LocationTab tab;

    @After
    public void stop() {
        // Null in tests that build Home directly and start no server.
        if (tab != null) tab.server.stop();
    }

    static TrackerFragment tracker(HomeRun run) {
        // Found by its class-name tag without tapping a tab, so this is the Location tab exactly
        // as Home shows it at start.
        return (TrackerFragment) run.home.getSupportFragmentManager().findFragmentByTag(TrackerFragment.class.getName());
    }

    static void assertCamera(TrackerFragment tracker, double latitude, double longitude, float zoom) {
        CameraPosition camera = tracker.mapController.getCameraPosition();
        // Tolerances of 1e-6 degrees and 1e-3 zoom levels absorb double and float rounding in the
        // camera position.
        assertEquals(latitude, camera.target.latitude, 1e-6);
        assertEquals(longitude, camera.target.longitude, 1e-6);
        assertEquals(zoom, camera.zoom, 1e-3);
    }

    /** The system's answer to the permission request the map made. */
    static void grant(HomeRun run) {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        // Granting in the shadow first makes later permission checks pass. The answer is then
        // delivered to Home by hand, because Robolectric shows no system dialog.
        run.home.onRequestPermissionsResult(99, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Advances the main looper by 300 ms, so tasks posted with short delays after the grant
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void theMapIsReadyAfterThePermissionAndCentresOnTheLastNetworkFixWithTheDefaultPlace() throws Exception {
        HomeRun run = new HomeRun();
        TrackerFragment tracker = tracker(run);
        // Before the permission is answered there is no map controller.
        assertNull(tracker.mapController);
        // Sets the last known network position before the grant, so the map centres on it as soon
        // as it is ready.
        LocationTab.locate(48.85, 2.35);
        grant(run);
        assertTrue(tracker.mapController.isMyLocationEnabled());
        assertCamera(tracker, 48.85, 2.35, 13);
        // Robolectric's geocoder knows no place, so the header keeps the code's defaults.
        await(() -> "India".equals(tracker.countryView.getText().toString()));
        assertEquals("New Delhi", tracker.provinceView.getText().toString());

        // A later fix moves the camera at once; the place is looked up off the main thread.
        tracker.countryView.setText("");
        // The camera moves synchronously, so it is checked at once while the header is still
        // blank; the header then refills from the background lookup.
        TrackerFragment.moveCameraTo(tracker, 52.52, 13.4);
        assertCamera(tracker, 52.52, 13.4, 13);
        assertEquals("", tracker.countryView.getText().toString());
        await(() -> "India".equals(tracker.countryView.getText().toString()));
    }

    @Test
    public void withoutACachedFixTheMapCentresOnTheFirstNetworkUpdate() throws Exception {
        HomeRun run = new HomeRun();
        LocationManager manager = (LocationManager) run.home.getSystemService(Context.LOCATION_SERVICE);
        // The provider is on, but there is no last known position, so the camera has to wait for
        // the first update.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        grant(run);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.4);
        shadowOf(manager).simulateLocation(fix);
        // Lets the update reach the tab's listener and move the camera.
        HomeRun.idle();
        TrackerFragment tracker = tracker(run);
        assertCamera(tracker, 52.52, 13.4, 13);

        // Closing Home ends the updates and the events the tab asked for.
        run.controller.pause().stop().destroy();
        assertTrue(shadowOf(manager).getRequestLocationUpdateListeners().isEmpty());
        assertFalse(EventBus.getDefault().isRegistered(tracker));
    }

    @Test
    public void uploadAnswersListTheMembersAndRedrawTheirMarkersAndATapCentresOnOne() throws Exception {
        tab = new LocationTab().open(48.85, 2.35);
        TrackerFragment tracker = tab.tracker;
        String me = AppStore.instance.userStore.userId;
        String circle = AppStore.instance.userStore.circleId;
        CircleLocationHelper.requestLocationUpdate();
        // Only the user is in the circle at first, hence one marker.
        await(() -> tracker.mapController.getMarkersForTest().size() == 1);

        // Another member joins and reports 10,20; a third joins without reporting a location.
        LocationTab.send("other-user", "joinCircle", "circleId", circle);
        LocationTab.send("other-user", "circleLocation", "circleId", circle, "location", "10.0,20.0");
        LocationTab.send("third-user", "joinCircle", "circleId", circle);
        // Another upload fetches the changed circle, which now has three members.
        CircleLocationHelper.requestLocationUpdate();
        await(() -> tracker.mapController.getMarkersForTest().size() == 3);
        await(() -> tab.rows().keySet().equals(Set.of(me, "other-user", "third-user")));

        Map<String, Marker> markers = new HashMap<>();
        for (Marker marker : tracker.mapController.getMarkersForTest()) {
            // Marker titles are member ids, so markers can be looked up by id.
            markers.put(marker.getTitle(), marker);
        }
        assertEquals(new LatLng(48.85, 2.35), markers.get(me).getPosition());
        assertEquals(new LatLng(10, 20), markers.get("other-user").getPosition());
        // A member with no reported location is drawn at 0,0.
        assertEquals(new LatLng(0, 0), markers.get("third-user").getPosition());
        JSONArray contacts = AppStore.instance.get("contactsInfo", null);
        for (int i = 0; i < contacts.length(); i++) {
            JSONObject contact = contacts.getJSONObject(i);
            // Each marker's icon is the imgPath resource stored for that member in contactsInfo.
            assertEquals(contact.getInt("imgPath"), markers.get(contact.getString("id")).getIconResourceIdForTest());
        }
        // Fitted to me and other-user; third-user, still at 0,0, is left out.
        CameraPosition camera = tracker.mapController.getCameraPosition();
        // Worked example: the fitted bounds span longitudes 2.35 to 20.0, so the centre longitude
        // is 11.175. On a Mercator map the centre latitude is not the plain average, so only its
        // range is checked, together with a zoom below the single-member 13.
        assertEquals((2.35 + 20.0) / 2, camera.target.longitude, 1e-6);
        assertTrue(camera.target.latitude > 10 && camera.target.latitude < 48.85 && camera.zoom < 13);

        tracker.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // A tap on a row while the panel is expanded must centre on that member at zoom 13 and
        // collapse the panel.
        tab.rows().get("other-user").performClick();
        HomeRun.idle();
        assertCamera(tracker, 10.0, 20.0, 13);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, tracker.slidingPanel.getPanelState());
    }

    @Test
    public void theMembersAQrJoinStoresShowInTheList() throws Exception {
        tab = new LocationTab().open(48.85, 2.35);
        JSONArray joined = new JSONArray();
        for (String id : new String[]{"other-user", AppStore.instance.userStore.userId}) {
            // Coordinates are stored as strings and imgPath as a mipmap resource id, in the same
            // shape the tab reads from contactsInfo.
            joined.put(new JSONObject().put("Latitude", "0.0").put("Longitude", "0.0").put("id", id).put("imgPath", R.mipmap.icon_contacts_3));
        }
        AppStore.instance.put("contactsInfo", joined);
        // The event alone makes the tab reread contactsInfo; no upload is involved.
        EventBus.getDefault().post(new ContactsChangedEvent());
        await(() -> tab.rows().keySet().equals(Set.of("other-user", AppStore.instance.userStore.userId)));
    }
}
