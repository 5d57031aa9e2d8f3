/*
 * Runs process off the main thread, then reposts itself to main, where the same object hands
 * output to onResult and notifies any owning queue.
 */
package app.net.task;

import android.os.Looper;

public abstract class BackgroundTask<Param, Result> extends QueuedTask implements Runnable {
    public Param input;

    public Result output;

    @Override
    public final void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.output = process(input);
            TaskExecutor.getInstance().postToMain(this);
            return ;
        }
        onResult(this.output);
        notifyQueue();
    }

    public abstract Result process(Param input);

    public abstract void onResult(Result result);

    @Override
    public boolean execute() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.output = process(input);
            TaskExecutor.getInstance().postToMain(this);
            // Returning false keeps the task in the queue's running map until notifyQueue clears
            // it from the main thread.
            return false;
        }
        onResult(this.output);
        notifyQueue();
        return false;
    }
}
