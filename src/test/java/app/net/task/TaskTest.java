/*
 * Tests the task layer. TaskExecutor runs a BackgroundTask's process off the main thread and
 * delivers onResult on it. TaskQueue starts only a limited number of QueuedTasks and starts
 * another once a running one calls notifyQueue.
 */
package app.net.task;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskTest {

    @Test
    public void aBackgroundTaskProcessesOffTheMainThreadAndDeliversOnIt() throws Exception {
        // The array holds the thread that ran process (index 0) and the thread that ran onResult
        // (index 1).
        final Thread[] threads = new Thread[2];
        final List<String> results = new ArrayList<>();
        TaskExecutor.getInstance().execute("hi", new BackgroundTask<String, String>() {
            @Override
            public String process(String input) {
                threads[0] = Thread.currentThread();
                return input + "!";
            }

            @Override
            public void onResult(String result) {
                threads[1] = Thread.currentThread();
                results.add(result);
            }
        });
        // Polls for up to 10 seconds, yielding to the worker and idling the main looper so that
        // the posted onResult can run.
        long deadline = System.currentTimeMillis() + 10000;
        while (results.isEmpty()) {
            assertTrue("no result", System.currentTimeMillis() < deadline);
            Thread.yield();
            shadowOf(getMainLooper()).idle();
        }

        assertEquals("hi!", results.get(0));
        assertNotSame(getMainLooper().getThread(), threads[0]);
        assertSame(getMainLooper().getThread(), threads[1]);
    }

    @Test
    public void aQueueNeverRunsMoreThanItsLimitAndRefillsAFreedSlot() {
        // Each task's execute records itself and returns false. With five tasks queued, the test
        // expects exactly three to have started after the main looper is idled.
        TaskQueue queue = new TaskQueue(true);
        final List<QueuedTask> started = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            queue.enqueue(new QueuedTask() {
                @Override
                public boolean execute() {
                    started.add(this);
                    return false;
                }
            });
        }
        shadowOf(getMainLooper()).idle();
        assertEquals(3, started.size());

        // notifyQueue from one started task frees its slot, and after idling a fourth task has
        // started.
        started.get(0).notifyQueue();
        shadowOf(getMainLooper()).idle();
        assertEquals(4, started.size());
    }
}
