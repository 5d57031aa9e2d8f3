/*
 * Rewrites the stored placesInfo array with one location edited: process builds a new array from
 * the dialog's parsePlaces result, and onResult stores it and has the dialog close.
 */
package app.ui.place;

import app.net.task.BackgroundTask;
import app.model.LabelPair;
import app.store.AppStore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationSaveTask extends BackgroundTask {

    public final LocationInputDialog dialog;

    public LocationSaveTask(LocationInputDialog dialog) {
        this.dialog = dialog;
    }

    // Rebuilds the stored places with the edited location applied
    @Override
    public Object process(Object data) {
        // With nothing stored, process returns an empty array and onResult stores it, so no place
        // is created by an edit.
        JSONArray storedPlaces = AppStore.instance.get("placesInfo", null);
        JSONArray places = new JSONArray();
        if(storedPlaces != null){
                List<LabelPair> list = dialog.parsePlaces(storedPlaces);
                for (int i = 0; i < list.size(); i++) {
                    JSONObject jsonPlace = new JSONObject();
                    try {
                        jsonPlace.put("placeName", list.get(i).title);
                        jsonPlace.put("placeLocation", list.get(i).detail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    places.put(jsonPlace);
                }
        }
        return places;
    }

    @Override
    public void onResult(Object data) {
        // The array is stored before onPlacesSaved posts its event, so receivers of
        // PlacesChangedEvent read the updated list.
        JSONArray places = (JSONArray) data;
        AppStore.instance.put("placesInfo", places);
        dialog.onPlacesSaved();
    }
}
