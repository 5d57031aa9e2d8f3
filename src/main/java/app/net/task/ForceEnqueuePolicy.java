package app.net.task;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Puts rejected tasks into the executor's {@code StrictQueue} instead of rejecting them.
 */
public class ForceEnqueuePolicy implements RejectedExecutionHandler {

    /**
     * reason is ignored.
     */
    public ForceEnqueuePolicy(String reason) {

    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        ((StrictQueue) executor.getQueue()).forceOffer(r);
    }
}
