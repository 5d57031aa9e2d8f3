/*
 * Drives the Places tab through HomeRun to show that a confirm with a blank name or a blank
 * location is refused. The add dialog and the edit dialog both stay shown after such a confirm.
 */
package app.ui.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.store.AppStore;
import app.ui.tracker.PlacesFragment;

import com.obrafen.familytracker.logic.HomeRun;
import com.position.familytracker.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceInputDialogTest {

    @Test
    public void anEmptyNameOrLocationIsRefusedAndTheDialogStays() throws Exception {
        HomeRun run = new HomeRun();
        PlacesFragment places = run.tab(PlacesFragment.class);
        // The "ispay" flag is set to true before add is tapped.
        AppStore.instance.putBoolean("ispay", true);
        HomeRun.tap(places.rootView.findViewById(R.id.places_add));
        PlaceInputDialog dialog = run.shown(PlaceInputDialog.class);
        dialog.nameInput.setText("Gym");
        // A location of only spaces is refused in the same way as an empty name is refused below.
        dialog.locationInput.setText("  ");
        HomeRun.tap(dialog.confirmButton);
        dialog.nameInput.setText("");
        dialog.locationInput.setText("5 Park Road");
        HomeRun.tap(dialog.confirmButton);
        // After the two refused confirms, "placesInfo" holds three entries and the add dialog is
        // still shown.
        assertEquals(3, ((JSONArray) AppStore.instance.get("placesInfo", null)).length());
        assertNotNull(run.shown(PlaceInputDialog.class));

        // Tapping the first row opens LocationInputDialog, and confirming it as it opened leaves
        // it shown.
        HomeRun.tap(places.recyclerView.getChildAt(0));
        LocationInputDialog edit = run.shown(LocationInputDialog.class);
        HomeRun.tap(edit.confirmButton);
        assertNotNull(run.shown(LocationInputDialog.class));
    }
}
