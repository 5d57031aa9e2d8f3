/*
 * Handles the reply to a network request made from the QR-code screen for one circle id. A failure
 * shows a toast made of the error code and message. A success whose data is Boolean true stores
 * the id under "MyCircleIds", reads that key back, requests data for it and shows a confirmation
 * toast. onFinish closes the activity.
 */
package app.ui.listener;

import app.dialog.ToastManager;
import error.NetworkException;
import app.net.upload.NetworkRequest;
import app.net.upload.RequestListener;
import app.store.AppStore;

import com.obrafen.familytracker.logic.activity.ShowMyQrCodeActivity;
import com.position.familytracker.R;

public class CircleIdsRequestListener extends RequestListener {

    public final ShowMyQrCodeActivity activity;

    public final String circleId;

    public CircleIdsRequestListener(ShowMyQrCodeActivity activity, String circleId) {
        this.activity = activity;
        this.circleId = circleId;
    }

    @Override
    public void onFailure(NetworkRequest request, NetworkException error, Object response) {
        ToastManager.showToast(error.code + ":" + error.getMessage());
    }

    @Override
    public void onFinish(NetworkRequest request) {
        activity.finish();
    }

    @Override
    public void onSuccess(NetworkRequest request, Object data) {
        if (data instanceof Boolean && data.equals(true)) {
            AppStore.instance.put("MyCircleIds",circleId );
            // Reads back with a null default, so the check below stops a request when the store
            // has no value.
            String myCircleIds = AppStore.instance.get("MyCircleIds", null);
            if (myCircleIds !=null ) {
                ShowMyQrCodeActivity.requestDataFor(activity,myCircleIds);
            }
            // The confirmation toast appears only on the true branch; any other success data shows
            // nothing.
            ToastManager.showToastResource(R.string.myexpandable_009);
        }
    }
}
