/*
 * Process-wide singleton holding a main-thread Handler and a thread pool. Callers post Runnables
 * to the main thread, optionally delayed, remove such posts, or run work on the pool; execute also
 * stores the input on a BackgroundTask before submitting it. Every instance method is
 * synchronized.
 */
package app.net.task;

import a.b.i.a.C;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    public static volatile TaskExecutor instance;

    public static TaskExecutor getInstance() {
        // Double-checked locking on a volatile field.
        if(instance == null){
            synchronized (TaskExecutor.class){
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public Handler mainHandler;
    public ThreadPoolExecutor executor;

    /**
     * The Handler is built on the main looper, so posted work runs on the main thread whichever
     * thread created the instance.
     */
    public TaskExecutor() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The parameters are passed to the pool factory C.newThreadPool as they stand.
        this.executor =
                C.newThreadPool(3,
                        10,
                        5000,
                        TimeUnit.MILLISECONDS);
    }

    public synchronized <Param, Result> void execute(Param input, BackgroundTask<Param, Result> task) {
        task.input = input;
        this.executor.execute(task);
    }

    public synchronized void postToMain(Runnable task) {
        this.mainHandler.post(task);
    }

    public synchronized void postToMainDelayed(Runnable task, long delay) {
        this.mainHandler.postDelayed(task, delay);
    }

    public synchronized void executeBackground(Runnable task) {
        this.executor.execute(task);
    }

    /**
     * Only removes pending main-thread posts; work already handed to the pool is not affected.
     */
    public synchronized void removeCallbacks(Runnable task) {
        this.mainHandler.removeCallbacks(task);
    }

}
