package app.ui.place;

import app.net.task.Promise;
import app.net.task.TaskExecutor;

public class PlacePayCallback implements Promise.Listener<Boolean> {
    public final PlaceInputDialog dialog;

    public PlacePayCallback(PlaceInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onComplete(Promise<Boolean> promise) {
        // Saves, then closes the dialog, only when the ad promise succeeds with true; any other
        // outcome keeps it open and saves nothing.
        if (promise.isSuccess() && promise.result.equals(true)) {
            TaskExecutor.getInstance().execute(null, new PlaceSaveTask(dialog));
        }
    }
}
