/*
 * Receives the circle's member id list and hands a non-empty JSONArray to DeleteCircleDialog,
 * which filters the saved contacts by it. Failures and other result types are dropped without a
 * message, and the dialog stays open.
 */
package app.circle;

import org.json.JSONArray;

import app.net.upload.NetworkRequest;
import app.net.upload.RequestListener;
import error.NetworkException;

public class ContactsLoadCallback extends RequestListener {
    public final DeleteCircleDialog dialog;

    public ContactsLoadCallback(DeleteCircleDialog deleteCircleDialog) {
        this.dialog = deleteCircleDialog;
    }

    @Override
    public void onFailure(NetworkRequest networkRequest, NetworkException networkException,
                          Object result) {
    }

    @Override
    public void onSuccess(NetworkRequest networkRequest, Object result) {
        if (result instanceof JSONArray) {
            JSONArray ids = (JSONArray) result;
            // An empty list stops the chain here, so the stored contacts stay unchanged.
            if (ids.length() > 0) {
                DeleteCircleDialog.loadContacts(this.dialog, ids);
            }
        }
    }
}
