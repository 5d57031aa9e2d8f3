package app.billing.purchase;

/**
 * Connects the client when it is not ready; otherwise runs the queued work.
 */
public class ProcessPendingRequestsTask implements Runnable {
    public final BillingManager manager;

    public ProcessPendingRequestsTask(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!BillingManager.getClient(this.manager).isReady()) {
            // Queued work stays in the queue while the client connects; it runs only once the
            // client is ready.
            BillingManager.startConnection(this.manager);
        } else {
            this.manager.queueDrainTask.run();
        }
    }
}
