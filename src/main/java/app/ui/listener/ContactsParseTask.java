/*
 * Turns a JSON array of member id strings into MemberLocation objects, then hands the list to the
 * QR-code activity to be saved. process builds the list and returns it, and onResult receives that
 * list and passes it to saveContactsFor. Each member gets an icon value from the activity's icon
 * id array and coordinates of "0.0".
 */
package app.ui.listener;

import com.obrafen.familytracker.logic.activity.ShowMyQrCodeActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.model.MemberLocation;
import app.net.task.BackgroundTask;

public class ContactsParseTask extends BackgroundTask {
    public final ShowMyQrCodeActivity activity;

    public final JSONArray array;

    public ContactsParseTask(ShowMyQrCodeActivity activity, JSONArray array) {
        this.activity = activity;
        this.array = array;
    }

    @Override
    public Object process(Object data) {
        ArrayList<MemberLocation> memberLocations = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                String id = (String) array.get(i);
                MemberLocation memberLocation = new MemberLocation();
                // pickRandomIcon supplies the index into the array returned by getIconIds, so both
                // must describe the same set of icons.
                memberLocation.imgPath = ShowMyQrCodeActivity.getIconIds(activity)[ShowMyQrCodeActivity.pickRandomIcon(activity)];
                memberLocation.id = id;
                // The array supplies only ids, so both coordinates are set to the string "0.0".
                memberLocation.latitude = "0.0";
                memberLocation.longitude = "0.0";
                memberLocations.add(memberLocation);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return memberLocations;
    }

    @Override
    public void onResult(Object result) {
        // The cast matches the ArrayList that process returns.
        ArrayList<MemberLocation> memberLocations = (ArrayList<MemberLocation>) result;
        ShowMyQrCodeActivity.saveContactsFor(activity,memberLocations);
    }
}
