package app.circle.location;

import error.NetworkException;
import app.net.upload.NetworkRequest;
import app.net.upload.RequestListener;
import app.store.AppStore;

import org.json.JSONObject;

/**
 * Handles the reply to the own-location upload.
 */
public final class CircleLocationCallback extends RequestListener {

    @Override
    public void onFailure(NetworkRequest request, NetworkException e, Object result) {
        AppStore store = AppStore.instance;
        String circleId = store.userStore.circleId;
        String myCircleId = (String) store.get("MyCircleIds", null);
        // When the server refuses the upload, resets the stored "MyCircleIds" to the user store's
        // circle id when both are set and differ; a failure with no answer (negative codes: no
        // connection, timeout, unreadable reply) keeps the joined circle.
        if (circleId != null && myCircleId != null && !myCircleId.equals(circleId) && !e.code.startsWith("-")) {
            AppStore.instance.put("MyCircleIds", circleId);
        }
    }

    @Override
    public void onSuccess(NetworkRequest request, Object result) {
        // Only a JSONObject reply, mapping member id to "lat,lng", is merged; other results are
        // ignored.
        if (result instanceof JSONObject) {
            CircleLocationHelper.submitContactsTask((JSONObject) result);
        }
    }
}
