/*
 * Refuses every plain offer, so a ThreadPoolExecutor using it adds threads up to its maximum
 * before rejecting; only forceOffer enqueues.
 */
package app.net.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class StrictQueue<T> extends LinkedBlockingQueue<T> {

    @Override
    public boolean offer(T o) {
        return false;
    }

    @Override
    public boolean offer(T o, long timeout, TimeUnit unit) {
        return false;
    }

    public boolean forceOffer(T o) {
        return super.offer(o);
    }
}
