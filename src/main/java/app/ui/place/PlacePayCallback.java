package app.ui.place;

import app.net.task.Promise;

public class PlacePayCallback implements Promise.Listener<Boolean> {
    public final PlaceInputDialog dialog;

    public PlacePayCallback(PlaceInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onComplete(Promise<Boolean> promise) {
        // Closes the dialog only when the ad promise succeeds with true; any other outcome keeps
        // it open.
        if (promise.isSuccess() && promise.result.equals(true)) {
            dialog.saveLocation();
        }
    }
}
