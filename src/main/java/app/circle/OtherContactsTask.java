/*
 * Removes the deleted member from the stored contacts and passes the rest to DeleteUserDialog to
 * save.
 */
package app.circle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import app.model.MemberLocation;
import app.net.task.BackgroundTask;
import app.store.AppStore;

public class OtherContactsTask extends BackgroundTask {
    public final DeleteUserDialog dialog;

    public OtherContactsTask(DeleteUserDialog deleteUserDialog) {
        this.dialog = deleteUserDialog;
    }

    // Keeps every stored contact except the deleted user
    @Override
    public Object process(Object params) {
        int i;
        List<MemberLocation> contacts = new ArrayList<>();
        List<MemberLocation> remaining = new ArrayList<>();
        JSONArray stored = (JSONArray) AppStore.instance.get("contactsInfo", null);
        // Empty or missing storage yields an empty list, which is then saved as an empty array.
        if (stored != null && stored.length() > 0) {
            contacts = DeleteUserDialog.parseContacts(stored);
        }
        // Every contact whose id differs from userNo is kept, in stored order. Example: ids "1",
        // "2", "3" with userNo "2" give [1, 3]. Every copy of a matching id is removed.
        for (i = 0; i < contacts.size(); i++) {
            MemberLocation memberLocation = contacts.get(i);
            if (!memberLocation.id.equals(DeleteUserDialog.getUserNo(this.dialog))) {
                remaining.add(memberLocation);
            }
        }
        return remaining;
    }

    @Override
    public void onResult(Object result) {
        DeleteUserDialog.saveContacts(this.dialog, (List) result);
    }
}
