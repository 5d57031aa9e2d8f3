package app.ui.place;

import app.net.task.BackgroundTask;
import app.model.LabelPair;
import app.store.AppStore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceSaveTask extends BackgroundTask {

    public final PlaceInputDialog dialog;

    public PlaceSaveTask(PlaceInputDialog dialog) {
        this.dialog = dialog;
    }

    // Rebuilds the stored places with the new place appended
    @Override
    public Object process(Object data) {
        // With nothing stored yet the list starts empty, so the new place becomes the first.
        JSONArray storedPlaces = AppStore.instance.get("placesInfo", new JSONArray());
        JSONArray places = new JSONArray();
        if(storedPlaces != null){
            List<LabelPair> list = dialog.parsePlaces(storedPlaces);
            LabelPair newPlace = new LabelPair();
            // Name comes from nameInput and location from locationInput, mirroring the
            // "placeName"/"placeLocation" keys.
            newPlace.title = dialog.nameInput.getText().toString();
            newPlace.detail = dialog.locationInput.getText().toString();
            // Appended last, so the new place always takes the final position in the stored list.
            list.add(newPlace);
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
        JSONArray places = (JSONArray) data;
        // Overwrites the whole "placesInfo" value with the rebuilt array.
        AppStore.instance.put("placesInfo", places);
        dialog.onPlacesSaved();
    }
}
