/*
 * Handles the reply to the exitCircle request from DeleteCircleDialog. A failure shows the error
 * code and message as a toast. A reply of Boolean true stores the user's current circle id under
 * "MyCircleIds", asks the dialog to fetch that circle's members and shows a confirmation toast.
 */
package app.circle;

import com.position.familytracker.R;

import app.dialog.ToastManager;
import app.net.upload.NetworkRequest;
import app.net.upload.RequestListener;
import app.store.AppStore;
import error.NetworkException;

public class CircleIdSaveCallback extends RequestListener {
    public final DeleteCircleDialog dialog;

    public CircleIdSaveCallback(DeleteCircleDialog deleteCircleDialog) {
        this.dialog = deleteCircleDialog;
    }

    @Override
    public void onFailure(NetworkRequest networkRequest, NetworkException networkException, Object result) {
        ToastManager.showToast(networkException.code + ":" + networkException.getMessage());
    }

    @Override
    public void onSuccess(NetworkRequest networkRequest, Object result) {
        // Any other result, including false or the string "true", is ignored and shows no toast.
        if ((result instanceof Boolean) && result.equals(Boolean.valueOf(true))) {
            String myCircleId = AppStore.instance.userStore.circleId;
            // Without a circle id nothing is stored or fetched, but the confirmation toast still
            // shows.
            if (myCircleId != null) {
                AppStore.instance.put("MyCircleIds", myCircleId);
                DeleteCircleDialog.joinCircle(this.dialog, myCircleId);
            }
            ToastManager.showToastResource(R.string.myexpandable_007);
        }
    }
}
