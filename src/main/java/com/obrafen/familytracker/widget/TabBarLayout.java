/*
 * Lays the tabs out in one row of equal widths, each with width 0 and weight 1. Taps are relayed
 * by tag: every item added by addTab reports clicks to this layout, which passes the item's tag to
 * the listener. A tap does not change the selection; setSelectedTabBar marks only the children
 * whose tag equals the given one.
 */
package com.obrafen.familytracker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.widget.TabBarItem;

/**
 * Bottom tab bar: one TabBarItem per tab, keyed by its tag. A tap is reported to the listener;
 * the owner then marks the shown tab with setSelectedTabBar.
 */
public class TabBarLayout extends LinearLayout implements View.OnClickListener {

    public OnTabSelectListener listener;

    public TabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(String tag, int iconResId, int textResId) {
        TabBarItem item = new TabBarItem(getContext());
        item.setTag(tag);
        item.setIcon(iconResId);
        item.setText(textResId);
        item.setOnclick(this);
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setSelectedTabBar(String tag) {
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            // Each child needs a non-null tag here; addTab always sets one.
            item.setSelected(item.getTag().equals(tag));
        }
    }

    public void setOnTabBarSelectedListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped.
        if (listener != null) {
            listener.onTabSelected((String) v.getTag());
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(String tag);
    }
}
