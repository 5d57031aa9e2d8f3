/*
 * A one-shot Future completed by setResult, setException or cancelNow, whichever runs first. Each
 * completer checks done without the lock, re-checks it under lock, records the outcome, copies the
 * matching listener lists and wakes blocked get callers, then clears the lists and posts the
 * copies to the main thread. Listeners added after completion are posted directly when their
 * outcome matches. Registering the first listener stamps startTime and starts the optional
 * timeout, which fails the promise with a TimeoutException. thenApply chains a transformed promise
 * through TransformListener.
 */
package app.net.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class Promise<T> implements Future<T> {
    public Runnable                 timeoutRunnable;
    /**
     * Listeners are kept by outcome, and completion listeners hear every outcome; all four lists
     * are guarded by lock and emptied once the promise completes.
     */
    public List<Listener<T>>        successListeners = new ArrayList<>();
    public List<Listener<T>>        failureListeners = new ArrayList<>();
    public List<Listener<T>>        cancelListeners = new ArrayList<>();
    public List<Listener<T>>        completionListeners = new ArrayList<>();
    public final Object             lock = new Object();
    public T                        result;
    public Exception                exception;
    /**
     * Volatile, so a thread that reads done without the lock also sees the result, exception and
     * cancelled flag written before it.
     */
    public volatile boolean         done;
    public boolean                  cancelled;
    /**
     * startTime stays 0 until the first listener is added; timeout is in milliseconds, and 0
     * disables the timeout.
     */
    public long                     startTime;
    public long                     timeout;

    public Promise() {
        this.done = false;
        this.cancelled = false;
        this.startTime = 0;
        this.timeout = 0;
        this.timeoutRunnable = new TimeoutRunnable(this);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // mayInterruptIfRunning has no effect; cancelling only marks the promise and notifies
        // listeners.
        return cancelNow();
    }

    public boolean cancelNow() {
        // Fast path without the lock; the check is repeated under lock because another thread may
        // complete the promise in between.
        if (done) return false;
        cancelTimeout();

        List<Listener<T>> cancelListenersCopy = null;
        List<Listener<T>> cListeners = null;

        synchronized (lock) {
            if (this.done) return false;
            this.cancelled = true;
            this.done = true;
            cancelListenersCopy = new ArrayList<Listener<T>>(this.cancelListeners);
            cListeners = new ArrayList<Listener<T>>(this.completionListeners);
            // Wakes every thread blocked in get.
            this.lock.notifyAll();
        }

        // Listeners run later on the main thread from the copies, so clearing here cannot drop a
        // notification.
        clearListeners();
        notifyListeners(cancelListenersCopy);
        notifyListeners(cListeners);
        return true;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        // A failed promise throws ExecutionException and a cancelled one CancellationException, as
        // Future.get does.
        if (isSuccess()) {
            return this.result;
        }

        synchronized (lock) {
            if (isFailed()) {
                throw new ExecutionException(this.exception);
            }
            if (this.cancelled) {
                throw new CancellationException();
            }
            // Reached when the promise succeeded after the unlocked isSuccess check.
            if (this.done) {
                return this.result;
            }
            // Waits again after a spurious wakeup, until the promise is done.
            while (!this.done) {
                this.lock.wait();
            }
        }

        // Re-checks the outcome after waking, since the lock was released while waiting.
        if (isFailed()) {
            throw new ExecutionException(this.exception);
        }
        if (this.cancelled) {
            throw new CancellationException();
        }
        return this.result;
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (isSuccess()) {
            return this.result;
        }

        synchronized (lock) {
            if (isFailed()) {
                throw new ExecutionException(this.exception);
            }
            if (this.cancelled) {
                throw new CancellationException();
            }
            if (this.done) {
                return this.result;
            }

            // Waits once; a timeout of 0 waits until notified, and a wakeup that comes before done
            // is reported as a timeout below.
            this.lock.wait(unit.toMillis(timeout));
        }

        if (!this.done) {
            throw new TimeoutException("Wait timeout");
        }
        if (isFailed()) {
            throw new ExecutionException(this.exception);
        }
        if (this.cancelled) {
            throw new CancellationException();
        }
        return this.result;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public boolean isDone() {
        return this.done;
    }

    public boolean isFailed() {
        // True only after setException, since setException refuses null.
        return this.exception != null;
    }

    public boolean isSuccess() {
        // Success means done with neither cancellation nor exception; a null result still counts
        // as success.
        return this.done &&
                !this.cancelled &&
                this.exception == null;
    }

    public Promise<T> addCompletionListener(Listener<T> listener) {
        // An already done promise skips registration and gets the listener posted at once,
        // whatever the outcome.
        if (!this.done) {
            // Only the first listener of any kind starts the timeout clock.
            if (this.startTime == 0) {
                this.startTime = System.currentTimeMillis();
                scheduleTimeout();
            }

            synchronized (lock) {
                if (!this.done) {
                    this.completionListeners.add(listener);
                    return this;
                }
            }
        }

        // Reached when the promise was done before or during registration; the listener is posted
        // to main like every other notification.
        notifyListeners(Collections.singletonList(listener));
        return this;
    }

    public Promise<T> addFailureListener(Listener<T> listener) {
        // An already failed promise notifies at once without starting the timeout.
        if (isFailed()) {
            notifyListeners(Collections.singletonList(listener));
            return this;
        }

        if (this.startTime == 0) {
            this.startTime = System.currentTimeMillis();
            scheduleTimeout();
        }

        synchronized (lock) {
            if (!this.done) {
                this.failureListeners.add(listener);
                return this;
            }
        }

        // Completed meanwhile: the listener runs only if that outcome was a failure, and is
        // dropped otherwise.
        if (isFailed()) {
            notifyListeners(Collections.singletonList(listener));
        }
        return this;
    }

    public Promise<T> addSuccessListener(Listener<T> listener) {
        // A done promise notifies only on success; after failure or cancellation the listener is
        // dropped.
        if (this.done) {
            if (!this.cancelled && !isFailed()) {
                notifyListeners(Collections.singletonList(listener));
            }
            return this;
        }

        if (this.startTime == 0) {
            this.startTime = System.currentTimeMillis();
            scheduleTimeout();
        }

        synchronized (lock) {
            if (!this.done) {
                this.successListeners.add(listener);
                return this;
            }
        }

        if (!this.cancelled && !isFailed()) {
            notifyListeners(Collections.singletonList(listener));
        }
        return this;
    }

    public final void cancelTimeout() {
        // Removes the pending main-thread post of timeoutRunnable, if any.
        TaskExecutor.getInstance().removeCallbacks(this.timeoutRunnable);
    }

    public boolean setException(Exception exception) {
        // A null exception is refused with false, leaving the promise open.
        if (this.done || exception == null) return false;
        cancelTimeout();

        List<Listener<T>> fListeners = null;
        List<Listener<T>> cListeners = null;

        synchronized (lock) {
            if (this.done || exception == null) return false;
            this.exception = exception;
            this.done = true;
            fListeners = new ArrayList<Listener<T>>(this.failureListeners);
            cListeners = new ArrayList<Listener<T>>(this.completionListeners);
            this.lock.notifyAll();
        }

        clearListeners();
        notifyListeners(fListeners);
        notifyListeners(cListeners);
        return true;
    }

    public boolean setResult(T result) {
        // Only the first completion wins; later calls return false and change nothing.
        if (this.done)
            return false;
        cancelTimeout();

        List<Listener<T>> sListeners = null;
        List<Listener<T>> cListeners = null;

        synchronized (lock) {
            if (this.done)
                return false;
            this.result = result;
            this.done = true;
            sListeners = new ArrayList<Listener<T>>(this.successListeners);
            cListeners = new ArrayList<Listener<T>>(this.completionListeners);
            this.lock.notifyAll();
        }

        clearListeners();
        notifyListeners(sListeners);
        notifyListeners(cListeners);
        return true;
    }

    public final void scheduleTimeout() {
        // Example: with timeout 5000 and 1200 ms elapsed, the runnable is posted with a 3800 ms
        // delay; with 6000 ms elapsed it runs at once on the pool.
        if (this.startTime > 0 && this.timeout > 0) {
            long now = System.currentTimeMillis();
            long elapsed = now - this.startTime;

            if (elapsed < this.timeout) {
                TaskExecutor.getInstance().postToMainDelayed(this.timeoutRunnable, this.timeout - elapsed);
            } else {
                TaskExecutor.getInstance().executeBackground(this.timeoutRunnable);
            }
        }
    }

    public <O> void thenApply(Promise<O> nextPromise,
                              Function<O, T> function) {
        // The transform runs on the main thread with the other listeners, and nextPromise receives
        // the mapped result, the failure or the cancellation.
        addCompletionListener(
                new TransformListener<O, T>(this, nextPromise, function));
    }

    public final void notifyListeners(List<Listener<T>> listeners) {
        // Always posts, even from the main thread, so listeners never run inside the completing
        // call.
        TaskExecutor.getInstance().postToMain(
                new ListenerNotifier<T>(this, listeners));
    }

    public final void clearListeners() {
        // Called without the lock after completion, when registration can no longer add to the
        // lists.
        this.successListeners.clear();
        this.failureListeners.clear();
        this.cancelListeners.clear();
        this.completionListeners.clear();
    }

    /**
     * Receives the finished promise; isFailed, isCancelled and result tell the outcome.
     */
    public interface Listener<T> {
        void onComplete(Promise<T> promise);
    }

    /**
     * Maps a value of type T to R; used by thenApply and the chaining listeners.
     */
    public interface Function<R, T> {
        R apply(T object);
    }
}
