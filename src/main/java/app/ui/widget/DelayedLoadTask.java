/*
 * Runnable posted by startDelayedLoad that, when run, retries tryLoadMore on its foot view.
 */
package app.ui.widget;

public class DelayedLoadTask implements Runnable {
    public final LoadMoreFootView view;

    public DelayedLoadTask(LoadMoreFootView view) {
        this.view = view;
    }

    @Override
    public void run() {
        LoadMoreFootView.tryLoadMore(view);
    }
}
