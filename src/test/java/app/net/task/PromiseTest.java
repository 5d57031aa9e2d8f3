/*
 * Tests Promise: settling it once with a result, an exception or a cancel, running listeners on
 * the main looper, rethrowing from get, and chaining through thenApply. record builds listeners
 * that append their name and thread to the shared seen list, so the list shows both which
 * listeners ran and in what order. Each test idles the main looper before asserting, because
 * listeners run only as that looper is processed.
 */
package app.net.task;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PromiseTest {
    private final List<String> seen = new ArrayList<>();

    /**
     * The listener notes " on main" only when it runs on the main looper's thread.
     */
    private <T> Promise.Listener<T> record(String name) {
        return promise -> seen.add(name + (Looper.myLooper() == getMainLooper() ? " on main" : " off main"));
    }

    @Test
    public void aResultSetOffTheMainThreadReachesItsListenersOnIt() throws Exception {
        Promise<String> promise = new Promise<>();
        promise.addSuccessListener(record("success"));
        promise.addFailureListener(record("failure"));
        promise.addCompletionListener(record("complete"));
        // setResult runs on a worker thread. join makes sure it has finished before the main
        // looper is idled to deliver the listeners.
        Thread worker = new Thread(() -> promise.setResult("ok"));
        worker.start();
        worker.join();
        shadowOf(getMainLooper()).idle();

        // Only the success and completion listeners ran, both on main. The failure listener did
        // not run.
        assertEquals(Arrays.asList("success on main", "complete on main"), seen);
        assertEquals("ok", promise.get());
        // Once the promise holds a result, a later setException is refused and returns false.
        assertFalse(promise.setException(new Exception("late")));
    }

    @Test
    public void failureAndCancelReachTheirListenersOnce() throws Exception {
        Promise<String> failed = new Promise<>();
        failed.addSuccessListener(record("success"));
        failed.addCompletionListener(record("failed"));
        Exception boom = new Exception("boom");
        failed.setException(boom);
        // A failure listener added after the promise has failed still runs. The success listener
        // added earlier never appears in seen.
        failed.addFailureListener(record("late failure"));
        Promise<String> cancelled = new Promise<>();
        cancelled.addCompletionListener(record("cancelled"));
        // After cancelNow, setResult returns false and only the completion listener reports.
        cancelled.cancelNow();
        assertFalse(cancelled.setResult("late"));
        shadowOf(getMainLooper()).idle();

        assertEquals(Arrays.asList("failed on main", "late failure on main", "cancelled on main"), seen);
        try {
            failed.get();
            fail();
        } catch (ExecutionException e) {
            assertSame(boom, e.getCause());
        }
        // The timed get also wraps the stored exception as the ExecutionException's cause.
        try {
            failed.get(1, TimeUnit.SECONDS);
            fail();
        } catch (ExecutionException e) {
            assertSame(boom, e.getCause());
        }
        try {
            cancelled.get();
            fail();
        } catch (CancellationException expected) {
        }
    }

    @Test
    public void thenApplyPassesOnTheResultTheFailureAndAThrowingFunction() {
        Promise<Integer> source = new Promise<>();
        Promise<String> next = new Promise<>();
        // With a source result of 4, the function gives "n=4", which becomes next's result.
        source.thenApply(next, n -> "n=" + n);
        source.setResult(4);
        Promise<Integer> badSource = new Promise<>();
        Promise<String> badNext = new Promise<>();
        // A failed source passes its own exception object to the next promise.
        badSource.thenApply(badNext, n -> "unused");
        Exception boom = new IllegalStateException("boom");
        badSource.setException(boom);
        Promise<String> thrown = new Promise<>();
        IllegalArgumentException refused = new IllegalArgumentException();
        // Chaining onto source after it already holds 4 still runs the function. The exception it
        // throws becomes thrown's exception.
        source.thenApply(thrown, n -> {
            throw refused;
        });
        shadowOf(getMainLooper()).idle();

        assertEquals("n=4", next.result);
        assertSame(boom, badNext.exception);
        assertSame(refused, thrown.exception);
    }
}
