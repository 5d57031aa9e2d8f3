/*
 * Serializes a list of MemberLocation objects into a JSON array and then publishes it. process
 * builds one JSON object per contact with Latitude, Longitude, id and imgPath keys; the online
 * flag is not written. onResult stores the array under "contactsInfo" and posts a
 * ContactsChangedEvent on the default EventBus. The activity argument is accepted but not kept.
 */
package app.ui.listener;

import com.obrafen.familytracker.logic.activity.ShowMyQrCodeActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.MemberLocation;
import app.net.task.BackgroundTask;
import app.store.AppStore;
import c.e.a.e.model.ContactsChangedEvent;

public class ContactsStoreTask extends BackgroundTask {
    public final ArrayList<MemberLocation> contacts;

    public ContactsStoreTask(ShowMyQrCodeActivity activity, ArrayList<MemberLocation> contacts) {
        this.contacts = contacts;
    }

    @Override
    public Object process(Object data) {
        JSONArray contactsInfo = new JSONArray();
        for(int i=0;i<contacts.size();i++){
            JSONObject contactsJson = new JSONObject();
            try {
                contactsJson.put("Latitude", contacts.get(i).latitude);
                contactsJson.put("Longitude", contacts.get(i).longitude);
                contactsJson.put("id", contacts.get(i).id);
                contactsJson.put("imgPath", contacts.get(i).imgPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The object is appended even if a put failed, so the array always has one entry per
            // contact, in list order.
            contactsInfo.put(contactsJson);
        }
        return contactsInfo;
    }

    @Override
    public void onResult(Object result) {
        JSONArray contactsInfo = (JSONArray) result;
        AppStore.instance.put("contactsInfo",contactsInfo);
        // The event is posted after the store write, so subscribers that read "contactsInfo" when
        // they receive it get the new array.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ContactsChangedEvent());
    }
}
