/*
 * Extends the support-library toolbar so that title, subtitle and navigation-button text live in
 * TextViews this class inflates itself. The views are looked up lazily once initViews has run, and
 * the text, appearance and color are kept in fields so values set earlier are applied at lookup. A
 * list of navigation items turns the title into a dropdown: the title container becomes clickable,
 * and a ListPopupWindow anchored to the title view shows a MenuAdapter copy of the items. The
 * popup's themed context and width are read in initViews. configurePopup sizes, positions and
 * shows it, and onDraw redraws a triangle marker on the title whenever a menu is set.
 */
package com.facebook.statistics.widget;

import android.support.v7.appcompat.R.attr;
import android.support.v7.widget.ListPopupWindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.common.resources.AttrIds;
import app.resources.DialogResourceIds;
import app.common.resources.DimenIds;
import app.resources.ViewIds;
import app.dialog.ToolbarClickListener;
import app.dialog.ToolbarItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Toolbar extends android.support.v7.widget.Toolbar {
    /**
     * False until initViews has inflated the layouts; setTitle and setSubtitle only store text
     * while it is false, so a call made before inflation does not try to look up missing views.
     */
    public boolean initialized;

    public CharSequence title;
    public CharSequence subtitle;
    public TextView titleView;
    public TextView subtitleView;

    public int titleTextAppearance;
    public int subtitleTextAppearance;

    public int titleTextColor;
    public int subtitleTextColor;

    /**
     * -1 means no menu item is selected; the empty-menu branch of showNavigationMenu resets it to
     * -1.
     */
    public int selectedNavigationMenuItem = -1;
    public List<CharSequence> navigationMenuItems;
    public CharSequence navigationTitle;
    public ViewGroup titleContainer;
    public ListPopupWindow navigationMenuPopup;
    public MenuAdapter navigationMenuAdapter;
    /**
     * Chosen in initViews from the popup themes and used to build the navigation popup, so
     * initViews must run before a menu is shown.
     */
    public Context popupContext;
    /**
     * Holds layout_gravity read from the menu item layout, or -1 when it cannot be read;
     * positionPopup uses only its horizontal bits.
     */
    public int menuGravity;
    /**
     * Negative WRAP_CONTENT until initViews reads dropDownWidth; a positive value is a fixed pixel
     * width.
     */
    public int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    public AdapterView.OnItemClickListener navigationMenuItemClickListener;
    public TextView navigationTitleView;
    public int navigationTitleTextAppearance;
    public int navigationTitleTextColor;

    public Toolbar(Context context, AttributeSet attrs) {
        // Passes toolbarStyle as the default style attribute so XML inflation picks up the themed
        // toolbar style.
        super(context, attrs, attr.toolbarStyle);
        initViews(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public Toolbar(Context context) {
        super(context);
        initViews(context, null);
    }

    @Override
    public void setSubtitleTextAppearance(Context context, int resId) {
        // Stored so setSubtitle can apply it when it first looks up the subtitle view.
        subtitleTextAppearance = resId;
        if (subtitleView != null) {
            subtitleView.setTextAppearance(context, resId);
        }
    }

    @Override
    public void setTitleTextAppearance(Context context, int resId) {
        titleTextAppearance = resId;
        if (titleView != null) {
            titleView.setTextAppearance(context, resId);
        }
    }


    public void initViews(Context context, AttributeSet attrs) {
        // The guard makes repeated calls no-ops, so layouts are inflated and popup attributes read
        // only once.
        if (!initialized) {
            // Passing this as root attaches the inflated back button and title layouts as children
            // of the toolbar.
            inflate(context, DialogResourceIds.com_facebook_widget_toolbar_backbtn, this);
            inflate(context, DialogResourceIds.com_facebook_widget_toolbar_title, this);

            initialized = true;
            // The parent constructor may have set a title or subtitle before these views existed;
            // they are shown now, and the title view is looked up for drawing and the menu popup.
            setTitle(title);
            setSubtitle(subtitle);

            // Index 0 is the general popup theme and index 1 the navigation-menu popup theme;
            // getResourceId gives 0 for either when the theme lacks it.
            TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{
                    AttrIds.tbPopupTheme,
                    AttrIds.tbNavigationMenuPopupTheme,
            });
            final int popupTheme = a.getResourceId(0, 0);
            if (popupTheme != 0) {
                setPopupTheme(popupTheme);
            }
            // The navigation-menu theme takes precedence, then the general popup theme, then the
            // plain context.
            final int customPopupTheme = a.getResourceId(1, 0);
            if (customPopupTheme != 0) {
                popupContext = new ContextThemeWrapper(getContext(), customPopupTheme);
            } else if (popupTheme != 0) {
                popupContext = new ContextThemeWrapper(getContext(), popupTheme);
            } else {
                popupContext = getContext();
            }
            a.recycle();

            // dropDownWidth is resolved against the popup's theme with listPopupWindowStyle
            // defaults; getLayoutDimension keeps the current WRAP_CONTENT if it is absent and also
            // accepts match_parent or wrap_content.
            a = popupContext.getTheme().obtainStyledAttributes(
                    attrs, new int[]{
                            android.R.attr.dropDownWidth
                    }, attr.listPopupWindowStyle, 0);
            popupWidth = a.getLayoutDimension(0, popupWidth);
            a.recycle();
        }
    }


    @Override
    public CharSequence getSubtitle() {
        return subtitle;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getNavigationTitle() {
        return navigationTitle;
    }

    public int getSelectedNavigationMenuItem() {
        return selectedNavigationMenuItem;
    }

    /**
     * Unlike setTitle, this leaves the title field untouched, so the plain title can be restored
     * when the menu is cleared; titleView must already be looked up.
     */
    public static void showTitleText(Toolbar self, CharSequence title) {
        self.titleView.setText(title);
        self.titleView.setVisibility(VISIBLE);
    }

    /**
     * Returns the index it stores, without range checking.
     */
    public static int setSelectedNavigationMenuItem(Toolbar self, int index) {
        self.selectedNavigationMenuItem = index;
        return index;
    }

    public static List getNavigationMenuItems(Toolbar self) {
        return self.navigationMenuItems;
    }

    public static TextView getTitleView(Toolbar self) {
        return self.titleView;
    }

    public static AdapterView.OnItemClickListener getNavigationMenuItemClickListener(Toolbar self) {
        return self.navigationMenuItemClickListener;
    }

    public final void showNavigationMenu(List<CharSequence> menuItems, int titleIndex) {
        // A null or empty list removes the dropdown entirely: the container stops reacting to
        // clicks, the stored plain title is shown again, and the popup, selection, marker and item
        // listener are cleared.
        if (menuItems == null || menuItems.size() == 0) {
            titleContainer.setClickable(false);
            titleContainer.setSoundEffectsEnabled(false);
            titleContainer.setOnClickListener(null);
            setTitle(title);
            dismissNavigationMenu();
            selectedNavigationMenuItem = -1;
            titleView.setBackgroundDrawable(null);
            navigationMenuItemClickListener = null;
        } else {
            titleContainer.setClickable(true);
            titleContainer.setSoundEffectsEnabled(true);
            titleContainer.setOnClickListener(new ToolbarClickListener(this));

            // The popup and adapter are built once and reused; later calls only replace the
            // adapter's items.
            if (navigationMenuPopup == null) {
                navigationMenuPopup = new ListPopupWindow(popupContext, null, attr.listPopupWindowStyle, 0);
                navigationMenuPopup.setAnchorView(titleView);
                navigationMenuPopup.setOnItemClickListener(new ToolbarItemClickListener(this));

                navigationMenuAdapter = new MenuAdapter();
                navigationMenuPopup.setAdapter(navigationMenuAdapter);

                // Set before reading so that a parse failure leaves -1, which matches no case in
                // positionPopup.
                menuGravity = -1;
                try {
                    readMenuGravity();
                } catch (Exception xmle) {
                    // keep the default gravity
                }
            }
            // Copies the field rather than the parameter; setNavigationMenuIndex assigns the field
            // before calling, so both refer to the same list there.
            navigationMenuAdapter.setItems(navigationMenuItems);

            // An out-of-range index falls back to the first item; for example index 5 with three
            // items, or index -1, selects item 0.
            final int itemIndex =
                    (titleIndex >= 0 && titleIndex < menuItems.size() ? titleIndex : 0);
            selectedNavigationMenuItem = itemIndex;

            showTitleText(this, menuItems.get(itemIndex));
            // Draws the dropdown marker now if the title already has a size; otherwise onDraw adds
            // it later.
            updateTitleMenuMarker();
        }
    }

    /**
     * Parses the menu item layout resource only to read the layout_gravity of its root element;
     * exceptions propagate to showNavigationMenu, which ignores them.
     */
    private void readMenuGravity() throws IOException, XmlPullParserException {
        XmlResourceParser parser = getResources().getLayout(DialogResourceIds.com_facebook_widget_toolbar_menuitem);
        int type;
        // Skips to the first start tag, which is the layout's root element.
        while ((type = parser.next()) != XmlPullParser.START_TAG &&
                type != XmlPullParser.END_DOCUMENT) {
        }
        if (!parser.getName().equals("LinearLayout")) {
            menuGravity = -1;
        }
        final AttributeSet attributeSet = Xml.asAttributeSet(parser);
        // Building LinearLayout params from the tag's attributes parses layout_gravity; the params
        // default to -1 when the attribute is absent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getContext(), attributeSet);
        menuGravity = lp.gravity;
        parser.close();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title view is looked up lazily once initViews has inflated it, and the stored
        // appearance and color are applied once here, so values set before lookup still take
        // effect.
        if (titleView == null && initialized) {
            titleView = findViewById(ViewIds.tool_bar_title);
            if (titleTextAppearance != 0) {
                titleView.setTextAppearance(getContext(), titleTextAppearance);
            }
            if (titleTextColor != 0) {
                titleView.setTextColor(titleTextColor);
            }
        }
        if (titleView != null) {
            // A null or empty title hides the view with GONE, so it takes no space in the layout.
            if (TextUtils.isEmpty(title)) {
                titleView.setText("");
                titleView.setVisibility(GONE);
            } else {
                titleView.setText(title);
                titleView.setVisibility(VISIBLE);
            }
        }
        // Stored even before the view exists; getTitle returns this field rather than the
        // superclass's title.
        this.title = title;
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        // Looked up only once initViews has inflated the view, as in setTitle.
        if (subtitleView == null && initialized) {
            subtitleView = findViewById(ViewIds.tool_bar_subtitle);
            // The theme's tbSubtitleSpacing becomes the subtitle's top padding (0 if absent),
            // while the other padding is kept.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[] {
                AttrIds.tbSubtitleSpacing
            });
            subtitleView.setPadding(subtitleView.getPaddingLeft(), a.getDimensionPixelSize(0, 0),
                    subtitleView.getPaddingRight(), subtitleView.getPaddingBottom());
            a.recycle();
            if (subtitleTextAppearance != 0) {
                subtitleView.setTextAppearance(getContext(), subtitleTextAppearance);
            }
            if (subtitleTextColor != 0) {
                subtitleView.setTextColor(subtitleTextColor);
            }
        }
        if (subtitleView != null) {
            if (TextUtils.isEmpty(subtitle)) {
                subtitleView.setText("");
                subtitleView.setVisibility(GONE);
            } else {
                subtitleView.setText(subtitle);
                subtitleView.setVisibility(VISIBLE);
            }
        }
        this.subtitle = subtitle;
    }

    public boolean isNavigationMenuShowing() {
        // False until a non-empty menu has first created the popup.
        return navigationMenuPopup != null && navigationMenuPopup.isShowing();
    }

    public void setNavigationMenu(List<CharSequence> menuItems) {
        // Shows the menu with the first item selected.
        setNavigationMenuIndex(menuItems, 0);
    }

    public void setNavigationMenuIndex(List<CharSequence> menuItems, int titleIndex) {
        // Looked up lazily; this requires initViews to have inflated the title layout.
        if (titleContainer == null) {
            titleContainer = findViewById(ViewIds.tool_bar_title_container);
        }
        // The old list is shown again before replacing it so the selected index stays in range for
        // that list; a null or empty new list then resets the listener, popup and marker
        // through the empty branch below.
        if (navigationMenuItems != null) {
            showNavigationMenu(navigationMenuItems, selectedNavigationMenuItem);
        }
        navigationMenuItems = menuItems;
        showNavigationMenu(navigationMenuItems, titleIndex);
    }

    public void setNavigationMenuItemClickListener(AdapterView.OnItemClickListener listener) {
        navigationMenuItemClickListener = listener;
    }

    public void dismissNavigationMenu() {
        // Nothing to dismiss before the popup has ever been created.
        if (navigationMenuPopup == null) {
            return;
        }
        try {
            // Exceptions from dismiss are swallowed so clearing a menu cannot fail here.
            navigationMenuPopup.dismiss();
        } catch (Exception e) {
            // ignore.
        }
    }

    public final void positionPopup() {
        // Only LEFT, RIGHT and CENTER_HORIZONTAL are handled; any other value, such as -1 masked
        // to 7, leaves the popup's gravity and offset unchanged.
        int horizontalGravity = menuGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        switch (horizontalGravity) {
            case Gravity.CENTER_HORIZONTAL: {
                if (popupWidth > 0) {
                    navigationMenuPopup.setDropDownGravity(Gravity.LEFT);
                    // Centers the popup under the title by shifting it left by half the width
                    // difference, e.g. popup 300 and title 100 give offset 150 - 50 = 100, so the
                    // horizontal offset becomes -100.
                    int offset = (navigationMenuPopup.getWidth() / 2);
                    offset -= (this.titleView.getWidth() / 2);
                    navigationMenuPopup.setHorizontalOffset(-offset);
                } else {
                    // Without a known width, the offset cannot be computed, so the popup falls
                    // back to center gravity with no shift.
                    navigationMenuPopup.setDropDownGravity(Gravity.CENTER);
                    navigationMenuPopup.setHorizontalOffset(0);
                }
                break;
            }
            case Gravity.LEFT:
                navigationMenuPopup.setDropDownGravity(Gravity.LEFT);
                navigationMenuPopup.setHorizontalOffset(0);
                break;
            case Gravity.RIGHT:
                navigationMenuPopup.setDropDownGravity(Gravity.RIGHT);
                navigationMenuPopup.setHorizontalOffset(0);
                break;
        }
    }

    public void configurePopup() {
        // Nothing to configure until showNavigationMenu has built the popup.
        if (navigationMenuPopup == null) {
            return;
        }
        // ListPopupWindow accepts either a pixel width or the WRAP_CONTENT and MATCH_PARENT
        // constants here.
        navigationMenuPopup.setWidth(popupWidth);

        final int verticalOffset = getResources().getDimensionPixelSize(DimenIds.toolbar_menu_vertical_offset);
        navigationMenuPopup.setVerticalOffset(verticalOffset);

        // A fixed popup width lets the offset be computed before showing; a WRAP_CONTENT or
        // MATCH_PARENT width (negative) is only known after show(), so positioning then runs after
        // it.
        if (popupWidth > 0) {
            positionPopup();
        }
        navigationMenuPopup.show();
        if (popupWidth <= 0) {
            positionPopup(); // recalculate the offset ...
        }
        // The list view is read after show(), so this step must stay after the popup is shown.
        final ListView listView = navigationMenuPopup.getListView();
        listView.setSoundEffectsEnabled(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        // Gives the list a new drawable from the toolbar background's constant state, so the list
        // and toolbar do not share one drawable instance and its bounds.
        listView.setBackgroundDrawable(getBackground() != null ?
                getBackground().getConstantState().newDrawable() : null);
    }

    @Override
    public void setTitle(int resId) {
        // Resolves the resource to text and follows the same path as the CharSequence overload.
        setTitle(getContext().getText(resId));
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(getContext().getText(resId));
    }

    @Override
    public void setNavigationIcon(Drawable icon) {
        super.setNavigationIcon(icon);
        final boolean hasIcon = (icon != null);
        if (navigationTitleView != null) {
            // Navigation text shows only when it is non-empty and there is no icon; an icon always
            // hides it.
            navigationTitleView.setVisibility(TextUtils.isEmpty(navigationTitle) || hasIcon ? GONE : VISIBLE);
        }
    }

    public void setNavigationTitle(int resId) {
        setNavigationTitle(getContext().getText(resId));
    }

    public void setNavigationTitle(CharSequence navTitle) {
        // Looks up the view so the text can be applied; the null check below covers a layout
        // lacking that view.
        ensureNavigationTitleView();

        if (navigationTitleView != null) {
            if (TextUtils.isEmpty(navTitle)) {
                navigationTitleView.setText("");
                navigationTitleView.setVisibility(GONE);
            } else {
                navigationTitleView.setText(navTitle);
                // The text stays hidden while an icon is set, matching setNavigationIcon.
                navigationTitleView.setVisibility(getNavigationIcon() == null ? VISIBLE : GONE);
            }
        }
        navigationTitle = navTitle;
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        // Ensures the text view exists so the same listener fires whether the icon or the text is
        // tapped.
        ensureNavigationTitleView();
        super.setNavigationOnClickListener(listener);
        navigationTitleView.setOnClickListener(listener);
    }

    @Override
    public void setTitleTextColor(int color) {
        // Stored so a title view looked up later in setTitle gets the same color.
        titleTextColor = color;
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    @Override
    public void setSubtitleTextColor(int color) {
        subtitleTextColor = color;
        if (subtitleView != null) {
            subtitleView.setTextColor(color);
        }
    }

    /**
     * Finds the view already inflated in initViews rather than creating it, and applies any stored
     * appearance and color once at that point.
     */
    public final void ensureNavigationTitleView() {
        // create navigation button's title view when needed.
        if (navigationTitleView == null) {
            navigationTitleView =
                    findViewById(ViewIds.tool_bar_nav_button_text);
            if (navigationTitleTextAppearance != 0) {
                navigationTitleView.setTextAppearance(
                        getContext(), navigationTitleTextAppearance);
            }
            if (navigationTitleTextColor != 0) {
                navigationTitleView.setTextColor(navigationTitleTextColor);
            }
        }
    }

    public void setNavigationTitleTextColor(int color) {
        // Stored so ensureNavigationTitleView can apply it if the view is looked up later.
        navigationTitleTextColor = color;
        if (navigationTitleView != null) {
            navigationTitleView.setTextColor(color);
        }
    }

    /**
     * Backs the navigation popup with its own copy of the items, so later changes to the caller's
     * list do not reach the popup until setItems is called again.
     */
    private static class MenuAdapter extends BaseAdapter {
        public List<CharSequence> items = null;

        public void setItems(List<CharSequence> items) {
            this.items = new ArrayList<>(items);
        }

        @Override
        public int getCount() {
            // Reports no rows until setItems has been called.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; hasStableIds is false because ids are not tied to
            // items across replacements.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one; otherwise inflates the menu item layout
            // without attaching it, leaving that to the list.
            if (convertView == null) {
                convertView = inflate(parent.getContext(), DialogResourceIds.com_facebook_widget_toolbar_menuitem, null);
            }
            TextView textView = convertView.findViewById(ViewIds.tool_bar_nav_menu_item_text);
            textView.setText(items.get(position));
            return convertView;
        }
    }

    /**
     * Draws a filled right triangle in the title's bottom-right corner and sets it as the title
     * background.
     */
    public final void updateTitleMenuMarker() {
        int width = titleView.getWidth();
        int height = titleView.getHeight();
        float textSize = titleView.getTextSize();
        // The side is 40% of the text size; for example, a 20 px text size gives 8 px.
        int triangleSide = (int)(textSize * 0.4f);

        // Before layout, width or height is 0, so only the background is cleared; no menu also
        // means no marker.
        if (width < 1 || height < 1 || navigationMenuItems == null || navigationMenuItems.size() == 0) {
            titleView.setBackgroundDrawable(null);
        } else {
            // small filled triangle in the bottom-right corner of the title
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            Path path = new Path();
            // For a 100x40 title with side 8, the path runs (99,31), (99,39), (91,39) and back,
            // using the last pixel row and column.
            path.moveTo(width - 1, height - triangleSide - 1);
            path.lineTo(width - 1, height - 1);
            path.lineTo(width - triangleSide - 1, height - 1);
            path.lineTo(width - 1, height - triangleSide - 1);
            Paint paint = new Paint();
            // Uses the title's default text color so the marker matches the text.
            paint.setColor(titleView.getTextColors().getDefaultColor());
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawPath(path, paint);

            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            titleView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilds the marker on every draw, so it tracks title size changes after layout and is
        // added once the title is first measured.
        updateTitleMenuMarker();
    }
}
