/*
 * Shows the count as plain decimal text, so 0 appears as "0" and large counts are not shortened;
 * nothing hides the badge.
 */
package com.obrafen.familytracker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Badge that shows an unread count.
 */
public class UnreadCountTextView extends TextView {

    public UnreadCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(int value) {
        setText(String.valueOf(value));
    }
}
