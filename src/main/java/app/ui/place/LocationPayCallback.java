/*
 * Starts the location save only when the video ad promise succeeds with result true; any other
 * outcome saves nothing and leaves the dialog open.
 */
package app.ui.place;

import app.net.task.Promise;
import app.net.task.TaskExecutor;

public class LocationPayCallback implements Promise.Listener<Boolean> {
    public final LocationInputDialog dialog;

    public LocationPayCallback(LocationInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onComplete(Promise<Boolean> promise) {
        if (promise.isSuccess() && promise.result.equals(true)) {
            TaskExecutor.getInstance().execute(null, new LocationSaveTask(dialog));
        }
    }
}
