/*
 * Tab bar cell that inflates its layout into itself and exposes setters for the icon, the title,
 * the text color, the click listener and the unread badge. The badge and the dot start hidden.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrafen.familytracker.widget.UnreadCountTextView;
import com.position.familytracker.R;

public class TabBarItem extends FrameLayout {
    /**
     * Field initializers run before the constructor body, so layoutId is already set when inflate
     * reads it.
     */
    public int layoutId = R.layout.widget_tab_bar_item;

    public View rootView;

    public ImageView iconView;
    public TextView titleView;
    public UnreadCountTextView unreadView;
    public View dotView;

    public TabBarItem(Context context) {
        super(context);

        // With this as the root, inflate attaches the layout and returns this, so rootView is the
        // item itself and setOnclick listens on the whole cell.
        rootView = ViewGroup.inflate(context, layoutId, this);
        iconView = findViewById(R.id.tab_bar_item_icon);
        titleView = findViewById(R.id.tab_bar_item_text);
        unreadView = findViewById(R.id.tab_bar_item_tips);
        dotView = findViewById(R.id.tab_bar_item_dot);
        unreadView.setVisibility(View.GONE);
        dotView.setVisibility(View.GONE);
    }

    public CharSequence getText() {
        return titleView.getText();
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setOnclick(OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }

    public void setText(int resId) {
        titleView.setText(resId);
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the resources.
     */
    public void setTextColor(int resId) {
        titleView.setTextColor(getResources().getColor(resId));
    }

    /**
     * The badge shows only for counts above zero; a count of 0 or less hides it.
     */
    public void setUnreadCount(int unreadCount) {
        unreadView.setValue(unreadCount);
        unreadView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
    }
}
