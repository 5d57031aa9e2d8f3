/*
 * Drives the Places tab through a fresh Home opened before each test. It checks that three default
 * places are shown and stored, and that adding or editing a place writes the placesInfo JSON array
 * in AppStore and the adapter together. A paying user (ispay true) saves on the dialog's confirm.
 * An unpaid user saves only after a rewarded video has paid out. Until then the input dialog stays
 * open and the store keeps its old content.
 */
package app.ui.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.circle.VideoAdDialog;
import app.store.AppStore;
import app.ui.place.LocationInputDialog;
import app.ui.place.PlaceInputDialog;

import com.google.android.gms.ads.MobileAds;
import com.obrafen.familytracker.logic.HomeRun;
import com.position.familytracker.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlacesFragmentTest {
    HomeRun run;
    PlacesFragment places;

    @Before
    public void openPlaces() throws Exception {
        run = new HomeRun();
        // tab taps the tab-bar entry first, so places is the fragment already on screen with its
        // adapter filled.
        places = run.tab(PlacesFragment.class);
    }

    JSONArray stored() {
        // Read again on each call, so an assertion sees what the latest save wrote; array index i
        // matches adapter row i.
        return AppStore.instance.get("placesInfo", null);
    }

    PlaceInputDialog addPlace(String name, String location) throws Exception {
        HomeRun.tap(places.rootView.findViewById(R.id.places_add));
        PlaceInputDialog dialog = run.shown(PlaceInputDialog.class);
        dialog.nameInput.setText(name);
        dialog.locationInput.setText(location);
        // Depending on ispay, confirming either saves at once or opens the video dialog, so
        // callers check which one followed.
        HomeRun.tap(dialog.confirmButton);
        return dialog;
    }

    /** Taps the rewarded-video dialog's button; the ad stand-in loads (and rewards) only when told to. */
    void watchVideo() throws Exception {
        HomeRun.tap(run.shown(VideoAdDialog.class).buttons.get(0));
    }

    @Test
    public void threeDefaultPlacesThenAPaidUserAddsAndEditsAtOnce() throws Exception {
        assertEquals(3, places.adapter.getItemCount());
        assertEquals(run.home.getString(R.string.fragment_second_view_01), places.adapter.dataList.get(0).title);
        assertEquals(3, stored().length());

        // Set after the defaults have loaded, so only the add and the edit below run as a paying
        // user.
        AppStore.instance.putBoolean("ispay", true);
        addPlace("Gym", "5 Park Road");
        assertEquals("Gym", stored().getJSONObject(3).getString("placeName"));
        assertEquals("5 Park Road", stored().getJSONObject(3).getString("placeLocation"));
        assertEquals(4, places.adapter.getItemCount());
        assertNull(run.shown(PlaceInputDialog.class));

        // Row 1 is the second default place; tapping a row opens the location-only edit dialog,
        // and the same index is then read from stored().
        HomeRun.tap(places.recyclerView.getChildAt(1));
        LocationInputDialog edit = run.shown(LocationInputDialog.class);
        edit.locationInput.setText("9 Office Street");
        HomeRun.tap(edit.confirmButton);
        assertEquals("9 Office Street", stored().getJSONObject(1).getString("placeLocation"));
        assertEquals("9 Office Street", places.adapter.dataList.get(1).detail);
        assertNull(run.shown(LocationInputDialog.class));
    }

    @Test
    public void unpaidSavesOnlyAfterARewardedVideo() throws Exception {
        PlaceInputDialog dialog = addPlace("Gym", "5 Park Road");
        watchVideo();
        // No reward was queued, so the video paid nothing: the store still holds only the three
        // defaults and the input dialog is still open.
        assertEquals(3, stored().length());
        assertNotNull(run.shown(PlaceInputDialog.class));

        // Queues one rewarded video, so the next watch pays out and the pending save goes through
        // on the following confirm.
        MobileAds.fillNextRewardedVideoAdForTest("coins", 1);
        HomeRun.tap(dialog.confirmButton);
        watchVideo();
        assertEquals("Gym", stored().getJSONObject(3).getString("placeName"));
        assertEquals(4, places.adapter.getItemCount());
        assertNull(run.shown(PlaceInputDialog.class));

        HomeRun.tap(places.recyclerView.getChildAt(0));
        LocationInputDialog edit = run.shown(LocationInputDialog.class);
        edit.locationInput.setText("1 Home Lane");
        HomeRun.tap(edit.confirmButton);
        watchVideo();
        // The first default place starts with an empty location, and an edit confirmed without a
        // reward leaves it empty.
        assertEquals("", stored().getJSONObject(0).getString("placeLocation"));
        MobileAds.fillNextRewardedVideoAdForTest("coins", 1);
        HomeRun.tap(edit.confirmButton);
        watchVideo();
        assertEquals("1 Home Lane", stored().getJSONObject(0).getString("placeLocation"));
        assertNull(run.shown(LocationInputDialog.class));
    }
}
