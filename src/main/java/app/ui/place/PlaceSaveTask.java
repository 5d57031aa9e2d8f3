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
        JSONArray array = (JSONArray) AppStore.instance.get("placesInfo", new JSONArray());
        JSONArray jArray = new JSONArray();
        if(array != null){
            List<LabelPair> list = dialog.parsePlaces(array);
            LabelPair lb = new LabelPair();
            // Name comes from homeInput and location from locationInput, mirroring the
            // "placeName"/"placeLocation" keys.
            lb.title = dialog.homeInput.getText().toString();
            lb.detail = dialog.locationInput.getText().toString();
            // Appended last, so the new place always takes the final position in the stored list.
            list.add(lb);
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonPlace = new JSONObject();
                try {
                    jsonPlace.put("placeName", list.get(i).title);
                    jsonPlace.put("placeLocation", list.get(i).detail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jArray.put(jsonPlace);
            }
        }
        return jArray;
    }

    @Override
    public void onResult(Object data) {
        JSONArray jArray = (JSONArray) data;
        // Overwrites the whole "placesInfo" value with the rebuilt array.
        AppStore.instance.put("placesInfo", jArray);
        dialog.saveLocation();
    }
}
