/*
 * Base for TaskQueue work: enqueue fills taskId and queueRef, and notifyQueue reports completion,
 * doing nothing if either is unset or the queue was collected.
 */
package app.net.task;

import java.lang.ref.WeakReference;

public abstract class QueuedTask {
    public String taskId;

    public WeakReference<TaskQueue> queueRef;

    public abstract boolean execute();

    public final void notifyQueue() {
        if (this.queueRef == null || this.taskId == null) return;
        TaskQueue q = this.queueRef.get();
        if (q != null) q.onTaskFinished(this.taskId);
    }


    public String describe() {
        return null;
    }
}
