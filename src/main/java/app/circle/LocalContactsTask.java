/*
 * Filters the stored contacts down to those whose id appears in the member list returned for the
 * circle. The result goes to DeleteCircleDialog, which writes it back to the store.
 */
package app.circle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.model.MemberLocation;
import app.net.task.BackgroundTask;
import app.store.AppStore;

public class LocalContactsTask extends BackgroundTask {
    public final DeleteCircleDialog dialog;
    public final JSONArray circleIds;

    public LocalContactsTask(DeleteCircleDialog deleteCircleDialog, JSONArray ids) {
        this.dialog = deleteCircleDialog;
        this.circleIds = ids;
    }

    // Keeps only the stored contacts whose id is in the received list
    @Override
    public Object process(Object params) {
        int i;
        List<MemberLocation> contacts = new ArrayList<>();
        List<MemberLocation> matches = new ArrayList<>();
        JSONArray stored = (JSONArray) AppStore.instance.get("contactsInfo", null);
        // With nothing stored, the result is empty, and the saved contacts become an empty array.
        if (stored != null && stored.length() > 0) {
            contacts = DeleteCircleDialog.parseContacts(stored);
        }
        try {
            // The result keeps the stored order, not the order of the id list. Example: stored ids
            // "a", "b", "c" with received ["c","a"] give [a, c]. If an id is listed twice, its
            // contact is added twice.
            for (i = 0; i < contacts.size(); i++) {
                MemberLocation memberLocation;
                int idIndex = 0;
                while (idIndex < this.circleIds.length()) {
                    memberLocation = contacts.get(i);
                    // equals compares the String id with the raw array element, so only String
                    // elements with the same text match.
                    if (memberLocation.id.equals(this.circleIds.get(idIndex))) {
                        matches.add(memberLocation);
                    }
                    idIndex++;
                }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return matches;
    }

    @Override
    public void onResult(Object result) {
        DeleteCircleDialog.saveContacts(this.dialog, (List) result);
    }
}
