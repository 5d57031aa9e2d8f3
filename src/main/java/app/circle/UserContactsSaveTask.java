/*
 * Writes the contact list that remains after a member is removed back to the store for
 * DeleteUserDialog. process turns each MemberLocation into a JSON object with Latitude, Longitude,
 * id and imgPath. onResult saves the array under "contactsInfo", posts ContactsChangedEvent and
 * then dismisses the dialog.
 */
package app.circle;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.e.a.e.model.ContactsChangedEvent;
import app.model.MemberLocation;
import app.net.task.BackgroundTask;
import app.store.AppStore;
import org.greenrobot.eventbus.EventBus;

public class UserContactsSaveTask extends BackgroundTask {
    public final DeleteUserDialog dialog;
    public final List contacts;

    public UserContactsSaveTask(DeleteUserDialog deleteUserDialog, List list) {
        this.dialog = deleteUserDialog;
        this.contacts = list;
    }

    @Override
    public Object process(Object params) {
        JSONArray contactsArray = new JSONArray();
        // The output keeps the input order. An empty list stores an empty array, which replaces
        // the previous contacts.
        for (int i = 0; i < this.contacts.size(); i++) {
            JSONObject contactObject = new JSONObject();
            try {
                contactObject.put("Latitude", ((MemberLocation) this.contacts.get(i)).latitude);
                contactObject.put("Longitude", ((MemberLocation) this.contacts.get(i)).longitude);
                contactObject.put("id", ((MemberLocation) this.contacts.get(i)).id);
                contactObject.put("imgPath", ((MemberLocation) this.contacts.get(i)).imgPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            contactsArray.put(contactObject);
        }
        return contactsArray;
    }

    @Override
    public void onResult(Object result) {
        JSONArray contactsArray = (JSONArray) result;
        AppStore.instance.put("contactsInfo", contactsArray);
        // Posted after the store holds the new array, so a handler that reads "contactsInfo" sees
        // the remaining contacts.
        EventBus.getDefault().post(new ContactsChangedEvent());
        this.dialog.dismissIfAllowed();
    }
}
