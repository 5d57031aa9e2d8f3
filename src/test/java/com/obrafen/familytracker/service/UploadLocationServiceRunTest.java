package com.obrafen.familytracker.service;

import static com.obrafen.familytracker.application.TestAppApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;

import app.activity.ActivityStack;
import app.store.AppStore;
import app.ui.tracker.LocationTab;

import c.e.a.e.model.LocationsUpdatedEvent;

import com.position.familytracker.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The background upload as the app starts it, with no activity on screen. */
@RunWith(RobolectricTestRunner.class)
public class UploadLocationServiceRunTest {
    private LocationTab backend;
    private ServiceController<UploadLocationService> service;
    private int locationUpdates;

    @Subscribe
    public void onLocationsUpdated(LocationsUpdatedEvent event) {
        locationUpdates++;
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        service.destroy();
        backend.server.stop();
    }

    @Test
    public void itUploadsTheLastFixForMyCircleIdsMergesTheMembersAndPostsLocationsUpdated() throws Exception {
        backend = new LocationTab();
        String me = AppStore.instance.userStore.userId;
        String circle = AppStore.instance.get("MyCircleIds", null);
        LocationTab.send(me, "circleMembers", "circleId", circle);
        LocationTab.send("other-user", "joinCircle", "circleId", circle);
        LocationTab.send("other-user", "circleLocation", "circleId", circle, "location", "10.0,20.0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationTab.locate(48.85, 2.35);
        EventBus.getDefault().register(this);
        assertNull(ActivityStack.getInstance().getTopActivity());

        service = Robolectric.buildService(UploadLocationService.class).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(110, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notice_001), notification.extras.getString(Notification.EXTRA_TEXT));
        // The service's timer makes the first upload 2 s after start.
        await(() -> locationUpdates == 1);

        JSONArray contacts = AppStore.instance.get("contactsInfo", null);
        Map<String, String> at = new HashMap<>();
        for (int i = 0; i < contacts.length(); i++) {
            JSONObject contact = contacts.getJSONObject(i);
            at.put(contact.getString("id"), contact.getString("Latitude") + "," + contact.getString("Longitude"));
        }
        assertEquals(Map.of(me, "48.85,2.35", "other-user", "10.0,20.0"), at);
    }
}
