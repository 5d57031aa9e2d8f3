/*
 * Fails its promise with a TimeoutException when run; setException ignores this once the promise
 * is already done.
 */
package app.net.task;

import java.util.concurrent.TimeoutException;

final class TimeoutRunnable implements Runnable {

    private final Promise promise;

    public TimeoutRunnable(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void run() {
        promise.setException(new TimeoutException("Wait timeout"));
    }
}
