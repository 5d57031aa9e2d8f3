/*
 * A non-blocking ownership flag: tryAcquire claims it only when no thread owns it, and release
 * clears the owner and wakes one thread waiting on this monitor.
 */
package app.net.task;

public class OwnerLock {

    public Thread owner;
    public boolean tryAcquire() {
        synchronized (this) {
            if (this.owner != null) {
                return false;
            }

            this.owner = Thread.currentThread();
            return true;
        }
    }

    public void release() {
        synchronized (this) {
            this.owner = null;
            synchronized (this) {
                this.notify();
            }
        }
    }
}
