/*
 * Merges one server location reply into the cached member list. process reads the "contactsInfo"
 * array, parses it when it is non-empty, and merges locationJson into it; onResult saves the
 * merged list and announces the update. A missing or empty cache starts from an empty list, so
 * every member then comes from the reply alone.
 */
package app.circle.location;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.task.BackgroundTask;
import app.store.AppStore;

public final class ContactsLoadTask extends BackgroundTask {
    public final JSONObject locationJson;

    public ContactsLoadTask(JSONObject locationJson) {
        this.locationJson = locationJson;
    }

    @Override
    public Object process(Object in) {
        List contactsInfos = new ArrayList<>();
        JSONArray contactJson = (JSONArray) AppStore.instance.get("contactsInfo", null);
        if (contactJson != null && contactJson.length() > 0) {
            contactsInfos = CircleLocationHelper.parseContacts(contactJson);
        }
        contactsInfos = CircleLocationHelper.mergeLocations(contactsInfos, locationJson);
        return contactsInfos;
    }

    @Override
    public void onResult(Object out) {
        // Runs after process and receives its merged list.
        List contactsInfos = (List) out;
        CircleLocationHelper.saveContacts(contactsInfos);
    }
}
