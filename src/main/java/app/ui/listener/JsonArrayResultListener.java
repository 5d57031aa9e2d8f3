/*
 * Receives the result of a network request from the QR-code screen. When the data is a non-empty
 * JSON array, it passes the array to the activity to parse into contacts. Failures and any other
 * data type are ignored.
 */
package app.ui.listener;

import com.obrafen.familytracker.logic.activity.ShowMyQrCodeActivity;

import org.json.JSONArray;

import error.NetworkException;
import app.net.upload.NetworkRequest;
import app.net.upload.RequestListener;

public class JsonArrayResultListener extends RequestListener {

    public final ShowMyQrCodeActivity activity;

    public JsonArrayResultListener(ShowMyQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(NetworkRequest request, NetworkException error, Object response) {

    }

    @Override
    public void onSuccess(NetworkRequest request, Object data) {
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            // An empty array is skipped, so parseContactsFor is never called with nothing to
            // parse.
            if (array.length() > 0) {
                ShowMyQrCodeActivity.parseContactsFor(activity,array);

            }
        }
    }
}
