package app.billing.purchase;

/**
 * Runs the manager's queued work, in order, while the client is ready.
 */
public class QueueDrainTask implements Runnable {
    public final BillingManager manager;

    public QueueDrainTask(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Readiness is checked before each task, so a disconnect mid-drain leaves the remaining
        // tasks queued in order.
        while (BillingManager.getClient(this.manager).isReady()) {
            Runnable task = (Runnable) BillingManager.getPendingTasks(this.manager).poll();
            if (task == null) {
                return;
            }
            task.run();
        }
    }
}
