/*
 * Drops the manager's toast reference once the shown toast's time has passed.
 */
package app.dialog;

public class ToastClearTask implements Runnable {
    public final ToastManager manager;

    public ToastClearTask(ToastManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.toast = null;
    }
}
