/*
 * Limits QueuedTasks, keyed by id, to at most maxRunning at once. enqueue appends a task to
 * pending, or swaps it into a pending job with the same id, and refuses one whose id is running.
 * dispatchNext moves the oldest pending job into running and starts it on the main thread for a
 * serial queue, otherwise on executor, or on taskExecutor when executor is null. A job leaves
 * running when execute returns true, or later when the task calls notifyQueue.
 */
package app.net.task;

import a.b.i.a.C;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue {
    public int maxRunning = 3;
    /**
     * Read only by the constructor, so changing it afterwards does not resize the pool.
     */
    public int maxPoolSize = 2;

    public final boolean serial;
    public ThreadPoolExecutor executor;
    public TaskExecutor taskExecutor;

    private class QueueJob implements Runnable {
        public QueuedTask task;
        @Override
        public void run() {
            // false means the task finishes later and must call notifyQueue to leave running.
            if (task.execute()) {
                synchronized (TaskQueue.this) {
                    TaskQueue.this.running.remove(this.task.taskId);
                }
            }
            // Runs whether or not this task has finished, filling any other free slot.
            dispatchNext();
        }
    }

    public ArrayDeque<QueueJob> pending = new ArrayDeque<QueueJob>(100);
    public HashMap<String, QueueJob> pendingById = new HashMap<String, QueueJob>(50);
    public HashMap<String, QueueJob> running = new HashMap<String, QueueJob>();

    // maxRunning: 3
    public TaskQueue(boolean serial) {
        this.serial = serial;
        if (!this.serial) {
            this.executor =
                    C.newThreadPool(1,
                            this.maxPoolSize,
                            5000,
                            TimeUnit.MILLISECONDS);
        }
    }

    public final void dispatchNext() {
        QueueJob next = null;
        synchronized (this) {
            int pendingCount = pending.size();
            if (pendingCount == 0) return;
            int runningSize = running.size();
            // Example: with maxRunning 3 and three jobs running, a fourth job waits in pending
            // until onTaskFinished frees a slot.
            if (runningSize >= this.maxRunning) return;
            next = this.pending.pollFirst();
            this.pendingById.remove(next.task.taskId);
            this.running.put(next.task.taskId, next);
        }

        if (this.serial) {
            TaskExecutor.getInstance().postToMain(next);
        } else if (this.executor != null) {
            this.executor.execute(next);
        } else if (this.taskExecutor != null) {
            this.taskExecutor.executeBackground(next);
        }
    }

    public void onTaskFinished(String taskId) {
        synchronized (this) {
            this.running.remove(taskId);
        }

        dispatchNext();
    }

    public boolean enqueue(QueuedTask task) {
        QueueJob job = null;
        synchronized (this) {
            // The task's description is its id; a task without one gets a fresh random id.
            String name = task.describe();
            if (TextUtils.isEmpty(name)) {
                name = UUID.randomUUID().toString();
            }
            task.taskId = name;

            job = this.pendingById.get(name);
            // A running id is refused, though the task's taskId has already been set to name.
            if (this.running.containsKey(name)) {
                return false;
            }

            task.queueRef = new WeakReference<TaskQueue>(this);

            if (job != null) {
                // Replacing keeps the job's queue position; only the newest task with that id will
                // run.
                job.task = task;
            } else {
                job = new QueueJob();
                job.task = task;

                this.pendingById.put(name, job);
                this.pending.addLast(job);
            }
        }

        dispatchNext();
        return true;
    }
}
