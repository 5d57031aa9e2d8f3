/*
 * Calls each listener in list order with the same promise, on whatever thread runs it; Promise
 * posts it to the main thread with a list copied outside its lock.
 */
package app.net.task;

import java.util.List;

final class ListenerNotifier<T> implements Runnable {
    private final Promise<T>                promise;
    private final List<Promise.Listener<T>> listeners;

    public ListenerNotifier(
            Promise<T>                  promise,
            List<Promise.Listener<T>>   listeners) {
        this.promise = promise;
        this.listeners = listeners;
    }

    @Override
    public void run() {
        for (Promise.Listener<T> listener : listeners) {
            listener.onComplete(this.promise);
        }
    }
}
