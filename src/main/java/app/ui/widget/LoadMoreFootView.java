/*
 * Load-more footer that shows a spinner and tip text while loading. startDelayedLoad shows the
 * spinner, and after 500 ms DelayedLoadTask calls tryLoadMore, which checks canLoadMore again
 * before calling showLoading. showLoading sets the state to 1, which makes canLoadMore false, so a
 * second trigger does nothing. progressView and tipView must be assigned before either path runs.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obrafen.familytracker.widget.PullRefreshLayoutProgress;
import com.orhanobut.logger.Logger;
import com.position.familytracker.R;

/**
 * 加载更多底部视图
 */
public class LoadMoreFootView extends LoadMoreFootBase {

    public PullRefreshLayoutProgress progressView;
    public TextView tipView;

    public LoadMoreFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFootViewLoadListener(OnFootViewLoadListener listener) {
    }

    public static void tryLoadMore(LoadMoreFootView view) {
        if (!view.canLoadMore(false))
            return;

        view.showLoading();

        Logger.d("开始加载 ");
    }

    public void startDelayedLoad() {
        Logger.d("开始延迟加载 ");
        if (!canLoadMore(false)) {
            return;
        }
        progressView.setCurrentProgress(96);
        progressView.setVisibility(VISIBLE);
        tipView.setText(R.string.refresh_006);
        progressView.startSpinning();

        // The state is checked again when the task runs, since it may change during the delay.
        postDelayed(new DelayedLoadTask(this), 500);
    }

    public void showLoading() {
        loadState = 1;
        tipView.setText(R.string.refresh_006);
        progressView.setVisibility(VISIBLE);
        progressView.startSpinning();

    }

    private void setTipText(int resId) {
        tipView.setText(resId);

    }

    public interface OnFootViewLoadListener {
    }
}
