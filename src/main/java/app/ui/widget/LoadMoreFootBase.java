/*
 * Abstract FrameLayout base for a list's load-more footer, holding its load state and a flag that
 * disables loading.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 *用于继承
 */
public abstract class LoadMoreFootBase extends FrameLayout {

    public int loadState;

    public boolean loadDisabled;

    /**
     * Passes the view's context and attributes on to FrameLayout.
     */
    protected LoadMoreFootBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With b false, loading is allowed unless the state is 1 or 3 or loading is disabled; with b
     * true, state 4 also blocks it.
     */
    public boolean canLoadMore(boolean b) {
        if (!b) {
            if (loadState != 1 && loadState != 3 && !loadDisabled)
                return true;
        } else if (loadState != 1 && loadState != 3 && loadState != 4 && !loadDisabled)
            return true;
        return false;
    }

    public int getLoadState() {
        return loadState;
    }
}
