/*
 * Handles the reply to the deleteMember request from DeleteUserDialog. A failure is shown as a
 * toast with its code and message. A reply of Boolean true, while a circle id is still stored
 * under "MyCircleIds", makes the dialog drop the removed user from the saved contacts. The
 * confirmation toast follows whether or not that id exists.
 */
package app.circle;

import com.position.familytracker.R;

import app.dialog.ToastManager;
import app.net.upload.NetworkRequest;
import app.net.upload.RequestListener;
import app.store.AppStore;
import error.NetworkException;

public class DeleteUserCallback extends RequestListener {
    public final DeleteUserDialog dialog;

    public DeleteUserCallback(DeleteUserDialog deleteUserDialog) {
        this.dialog = deleteUserDialog;
    }

    @Override
    public void onFailure(NetworkRequest networkRequest, NetworkException networkException, Object result) {
        ToastManager.showToast(networkException.code + ":" + networkException.getMessage());
    }

    @Override
    public void onSuccess(NetworkRequest networkRequest, Object result) {
        // False, null or any non-Boolean result ends here without a toast.
        if ((result instanceof Boolean) && result.equals(Boolean.valueOf(true))) {
            String myCircleId = (String) AppStore.instance.get("MyCircleIds", null);
            if (myCircleId != null) {
                DeleteUserDialog.reloadContacts(this.dialog);
            }
            ToastManager.showToastResource(R.string.myexpandable_004);
        }
    }
}
