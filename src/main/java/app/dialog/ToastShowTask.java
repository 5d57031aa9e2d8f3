/*
 * Carries a toast's text and placement onto the UI thread and calls ToastManager.showToastAt there
 * with the same arguments.
 */
package app.dialog;

public final class ToastShowTask implements Runnable {
    public final int gravity;
    public final String message;
    public final int xOffset;
    public final int yOffset;

    public ToastShowTask(String message, int gravity, int xOffset, int yOffset) {
        this.message = message;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public void run() {
        ToastManager.showToastAt(message, gravity, xOffset, yOffset);
    }
}
