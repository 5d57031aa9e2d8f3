/*
 * Dialog fragment whose layout, content and row of buttons are assembled from a layout resource.
 * setupContent, run from onCreateView, inserts the caller's content view or layout and toggles the
 * close button. It then reconciles the buttons already in the button bar with the requested
 * labels, creating extra buttons from an included sample layout and styling each by position with
 * backgrounds read from marker space tags. Clicks go through onClick to an OnButtonClickListener
 * that gets the button index, or -1 for cancel and close, and may veto the dismissal; onStart then
 * sizes and centers the window. Configuration fields must be set before the view is created;
 * labels, ids, backgrounds and the close flag go through the instance state bundle.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.resources.DialogResourceIds;
import app.core.base.StyleIds;
import app.resources.ViewIds;
import app.activity.ActivityStack;
import app.activity.BaseActivity;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ButtonDialogFragment extends DialogFragment
        implements View.OnClickListener {

    /**
     * Ids given to the buttons by position; when there are fewer ids than buttons, the remaining
     * buttons keep their own ids.
     */
    public ArrayList<Integer> buttonIds;
    /**
     * Dialog layout inflated in onCreateView and parsed again in onStart and setupContent; it must
     * contain the root id, and the button bar id for buttons to be managed.
     */
    public int layoutResId;

    /**
     * Button labels; when non-empty they win over buttonTextResIds, and their count decides how
     * many buttons appear.
     */
    public ArrayList<String> buttonTexts;
    /**
     * Label string resources, used only when buttonTexts is null or empty.
     */
    public ArrayList<Integer> buttonTextResIds;
    public boolean showCloseButton = false;
    /**
     * Backgrounds by button position, filled in setupContent from the layout's marker space tags;
     * 0 keeps the button's own background.
     */
    public int firstButtonBackgroundResId = 0;
    public int lastButtonBackgroundResId = 0;
    public int centerButtonBackgroundResId = 0;
    public int oneButtonBackgroundResId = 0;
    /**
     * Layout inflated into the content container; a non-zero value takes precedence over
     * contentView.
     */
    public int contentLayoutResId;
    /**
     * View added to the content container when contentLayoutResId is 0; addView requires that it
     * has no parent yet.
     */
    public View contentView;

    /**
     * Buttons in display order as built by setupContent; a button's index in this list is what the
     * click listener receives.
     */
    public List<Button> buttons;
    /**
     * Guards setupContent so buttons and content are added once per view; reset in onDestroyView so a
     * recreated view is built again.
     */
    public boolean buttonsAdded;
    /**
     * Extra listeners, notified in list order after the fragment's own dismiss handling.
     */
    public List<DialogInterface.OnDismissListener> dismissListeners;
    /**
     * Receives the clicked button's index, or -1 for cancel, close and cancellation; returning
     * true from a click keeps the dialog open.
     */
    public OnButtonClickListener buttonClickListener;

    /**
     * A zero layout selects defaultLayoutResId and a zero theme selects the base dialog theme;
     * setStyle has to run before the dialog is created, hence here.
     */
    public ButtonDialogFragment(int dialogLayoutResId,
                                int themeResId) {
        this.layoutResId = dialogLayoutResId == 0 ? defaultLayoutResId() :
                dialogLayoutResId;
        setCancelable(true);

        if (themeResId == 0) {
            themeResId = StyleIds.AppBaseTheme_BaseDialog;
        }
        setStyle(STYLE_NORMAL, themeResId);
    }

    @Override
    public void onStart() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();

            // The view inflated in onCreateView sits under the window's content view; the root
            // tag's declared width and height are read back from the XML so the root gets params
            // generated by that parent.
            final View rootView = window.findViewById(android.R.id.content);
            if (null != rootView) {
                final Resources resources = getResources();
                final XmlResourceParser parser = resources.getLayout(layoutResId);
                try {
                    int type;
                    // Walks the layout to the start tag carrying the root id; generateLayoutParams
                    // reads the attributes of the current tag, so the parser must stay positioned
                    // there.
                    while ((type = parser.next()) != XmlResourceParser.END_DOCUMENT) {
                        if (type == XmlResourceParser.START_TAG) {
                            int viewId = parser.getAttributeResourceValue(
                                    "http://schemas.android.com/apk/res/android", "id", 0);
                            if (viewId == ViewIds.com_facebook_base_dialog_root) {
                                String layoutWidth = parser.getAttributeValue(
                                        "http://schemas.android.com/apk/res/android",
                                        "layout_width");
                                String layoutHeight = parser.getAttributeValue(
                                        "http://schemas.android.com/apk/res/android",
                                        "layout_height");

                                // Params are replaced only when the tag declares a width or
                                // height; the loop stops at the first root tag either way.
                                if ((null != layoutWidth) || (null != layoutHeight)) {
                                    ViewGroup.LayoutParams rootLayoutParams = ((ViewGroup)rootView)
                                            .generateLayoutParams(parser);
                                    rootView.findViewById(
                                            ViewIds.com_facebook_base_dialog_root)
                                            .setLayoutParams(rootLayoutParams);
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is printed and the root keeps its params; finally closes the
                    // parser in every case.
                    e.printStackTrace();
                } finally {
                    parser.close();
                }
            }

            final DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager()
                    .getDefaultDisplay().getMetrics(displayMetrics);
            final WindowManager.LayoutParams layoutParams = window.getAttributes();

            // Defaults are a content-sized window centered on screen, which configureWindow may
            // override before the attributes are applied.
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;

            configureWindow(layoutParams);

            window.setAttributes(layoutParams);
            window.setWindowAnimations(StyleIds.AppBaseTheme_BaseDialogAnimation);
        }
        super.onStart();
    }

    /**
     * Hook for subclasses to adjust the window attributes; it runs after the defaults and before
     * setAttributes, and does nothing here.
     */
    public void configureWindow(WindowManager.LayoutParams layoutParams) {

    }

    /**
     * Layout used when the constructor receives 0; subclasses can override it.
     */
    public int defaultLayoutResId() {
        return DialogResourceIds.com_facebook_dialog_base_default;
    }

    /**
     * Dismisses only while attached to a host and not already being removed, otherwise the call is
     * ignored; state loss is allowed so it can run after onSaveInstanceState.
     */
    public void dismissIfAllowed() {
        if (!isDetached()
                && !isRemoving()
                && getHost() != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Shows on the top activity's support fragment manager and returns whether the show was
     * issued. A BaseActivity whose state is saved gets nothing, since committing the show
     * transaction after onSaveInstanceState throws. Any other fragment activity is tried, with an
     * exception turning into false; a null or non-fragment activity also gives false.
     */
    public boolean showIfActivityAvailable() {
        final Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity instanceof BaseActivity) {
            final FragmentManager fm = ((FragmentActivity)activity).getSupportFragmentManager();
            BaseActivity baseActivity = (BaseActivity)
                    activity;
            if (!baseActivity.isStateSaved()) {
                show(fm, "");
            } else {
                return false;
            }
            return true;
        } else if (activity instanceof FragmentActivity) {
            final FragmentManager fm = ((FragmentActivity)activity).getSupportFragmentManager();
            try {
                show(fm, "");
                return true;
            } catch (final Exception exception) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onClick(final View view) {
        // A repeated tap, as judged by BaseActivity.isDoubleClick, is ignored so one tap cannot
        // fire the listener or dismiss twice.
        if (BaseActivity.isDoubleClick(view)) {
            return;
        }

        final int id = view.getId();
        // Cancel and close report -1; a listener returning true keeps the dialog open, otherwise
        // control falls through to dismissal.
        if (id == ViewIds.com_facebook_base_dialog_button_cancel ||
                id == ViewIds.com_facebook_base_dialog_button_close) {
            if (this.buttonClickListener != null &&
                    this.buttonClickListener.onButtonClick(this, -1)) {
                return;
            }
        } else {
            if (!(view instanceof Button)) {
                return;
            }
            Button button = (Button) view;
            if (this.buttons == null) {
                return;
            }
            // Position in the buttons list, e.g. the button for the third label gives 2; a view
            // not in the list gives -1.
            int index = this.buttons.indexOf(button);
            if (this.buttonClickListener != null &&
                    this.buttonClickListener.onButtonClick(this, index)) {
                return;
            }
        }
        // Reached when there is no listener or the listener returned false.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        // The fragment's own dismiss handling runs before the extra listeners are told.
        super.onDismiss(dialogInterface);

        if (dismissListeners == null) {
            return;
        }
        for (DialogInterface.OnDismissListener listener : dismissListeners) {
            listener.onDismiss(dialogInterface);
        }
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        // A back press or outside touch is reported like the cancel button, as -1; the return
        // value is ignored because the dialog is already cancelling.
        if (this.buttonClickListener != null) {
            this.buttonClickListener.onButtonClick(this, -1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.buttonsAdded = false;
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // A previous root with the same id still in the container is removed first so it is not
        // shown alongside the new one.
        if (null != container) {
            final View root = container.findViewById(ViewIds.com_facebook_base_dialog_root);
            if (null != root) {
                container.removeView(root);
            }
        }

        // Inflated without attaching; setupContent then gets the view carrying the root id, which
        // may be rootView itself.
        View rootView = inflater.inflate(layoutResId, container, false);

        setupContent(rootView.findViewById(
                ViewIds.com_facebook_base_dialog_root));

        return rootView;
    }

    /**
     * Sets label resources and clears buttonTexts so that they take effect; a null array leaves
     * both fields untouched. Arrays.asList gives a fixed-size list, which is copied into an
     * ArrayList when it is not one already, so the stored list can go into the bundle.
     */
    public ButtonDialogFragment setButtonTextResIds(Integer... buttonTextResIds) {
        if (buttonTextResIds != null) {
            this.buttonTexts = null;
            List<Integer> listOfResIds = Arrays.asList(buttonTextResIds);
            if (listOfResIds instanceof ArrayList<?>) {
                this.buttonTextResIds = (ArrayList<Integer>) listOfResIds;
            } else {
                this.buttonTextResIds = new ArrayList<Integer>(listOfResIds);
            }
        }
        return this;
    }

    /**
     * Builds the dialog body once per view: content first, then the close button, then the button
     * bar. The bar is emptied when there are no labels or it has no Button child. Otherwise its
     * buttons are relabelled in order, missing ones are created from the layout's sample or
     * recommend include, and extra ones are removed.
     */
    public void setupContent(ViewGroup rootView) {
        if (this.buttonsAdded) {
            return;
        }

        this.buttonsAdded = true;

        Context context = rootView.getContext();

        // The content layout is inflated straight into the content container, so the inflate
        // result is not needed.
        if (this.contentLayoutResId != 0) {
            View.inflate(context, this.contentLayoutResId,
                    rootView.findViewById(ViewIds.com_facebook_base_dialog_container));
        } else if (this.contentView != null) {
            ViewGroup container = rootView.findViewById(ViewIds.com_facebook_base_dialog_container);
            container.addView(this.contentView);
        }

        // The close button is wired only when shown; a hidden one is GONE so it takes no space.
        View close = rootView.findViewById(ViewIds.com_facebook_base_dialog_button_close);
        if (close != null) {
            if (this.showCloseButton) {
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(this);
            } else {
                close.setVisibility(View.GONE);
            }
        }

        // Without a button bar the layout has no buttons to manage.
        ViewGroup buttonBar = rootView.findViewById(ViewIds.com_facebook_base_dialog_buttons);
        if (buttonBar == null) {
            return;
        }

        // Label count: e.g. two strings in buttonTexts give 2 even when resource ids are also set;
        // both null or empty give 0 and the bar is emptied.
        final int buttonTextsSize;
        if (this.buttonTexts != null && this.buttonTexts.size() > 0) {
            buttonTextsSize = this.buttonTexts.size();
        } else if (this.buttonTextResIds != null) {
            buttonTextsSize = this.buttonTextResIds.size();
        } else {
            buttonTextsSize = 0;
        }
        if (buttonTextsSize == 0) {
            buttonBar.removeAllViews();
            return;
        }

        // Collects only the Button children, in bar order, skipping spacers and other views.
        LinkedList<Button> currentButtons = new LinkedList<Button>();
        final int childCount = buttonBar.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = buttonBar.getChildAt(i);
            if (child instanceof Button) {
                currentButtons.add((Button) child);
            }
        }
        final int currentButtonsSize = currentButtons.size();
        if (currentButtonsSize == 0) {
            buttonBar.removeAllViews();
            return;
        }

        // analyze xml definition to find layouts for sample and recommend buttons and the button backgrounds
        XmlResourceParser xml = getResources().getLayout(this.layoutResId);
        // Sample and recommend attributes come from parsers of the included button layouts,
        // positioned at their root tag by createAttributeSet.
        AttributeSet sampleAttrs = null;
        AttributeSet recommendAttrs = null;
        if (currentButtonsSize > 0) {
            // Child index of the last existing Button; the include at that position serves as the
            // sample when none carries the sample id. E.g. a bar whose last Button is child 2
            // takes the third include as sample.
            final int lastButtonIndex = buttonBar.indexOfChild(
                    currentButtons.get(currentButtonsSize - 1));
            try {
                int type;
                while ((type = xml.next()) != XmlPullParser.END_DOCUMENT) {
                    if (type == XmlPullParser.START_TAG) {
                        int viewId = xml.getAttributeResourceValue(
                                "http://schemas.android.com/apk/res/android", "id", 0);
                        if (viewId == ViewIds.com_facebook_base_dialog_buttons) {
                            // keeps track of position of the included button
                            int xmlButtonIndex = 0;
                            // reads the rest of the document after the button bar start tag
                            while ((type = xml.next()) != XmlPullParser.END_DOCUMENT) {
                                if (type == XmlPullParser.START_TAG) {
                                    // Each include after the bar's start tag advances the index
                                    // until a sample is found; the scan runs to the end of the
                                    // document, so includes after the bar count as well.
                                    if (xml.getName().equalsIgnoreCase("include")) {
                                        // declaration is `include`
                                        viewId = xml.getAttributeResourceValue(
                                                "http://schemas.android.com/apk/res/android",
                                                "id", 0);
                                        int includeLayoutResId = xml.getAttributeResourceValue(null, "layout", 0);
                                        if (sampleAttrs == null) {
                                            int index = xmlButtonIndex++;
                                            if (index == lastButtonIndex
                                                    || viewId == ViewIds.com_facebook_base_dialog_button_sample) {
                                                sampleAttrs = createAttributeSet(includeLayoutResId);
                                            }
                                        }

                                        // The recommend include is used later only when exactly
                                        // one label is requested.
                                        if (recommendAttrs == null &&
                                                viewId == ViewIds.com_facebook_base_dialog_button_recommend) {
                                            recommendAttrs = createAttributeSet(includeLayoutResId);
                                        }
                                    } else if (xml.getName().equalsIgnoreCase("space")) {
                                        // declaration is space
                                        viewId = xml.getAttributeResourceValue(
                                                "http://schemas.android.com/apk/res/android",
                                                "id", 0);
                                        // Space tags act as markers whose background attribute
                                        // supplies the per-position backgrounds; these overwrite
                                        // any values restored from saved state.
                                        int backgroundResId = xml.getAttributeResourceValue(
                                                "http://schemas.android.com/apk/res/android",
                                                "background", 0);
                                        if (viewId == ViewIds.com_facebook_base_dialog_first_button_background) {
                                            this.firstButtonBackgroundResId = backgroundResId;
                                        } else if (viewId == ViewIds.com_facebook_base_dialog_last_button_background) {
                                            this.lastButtonBackgroundResId = backgroundResId;
                                        } else if (viewId == ViewIds.com_facebook_base_dialog_center_button_background) {
                                            this.centerButtonBackgroundResId = backgroundResId;
                                        } else if (viewId == ViewIds.com_facebook_base_dialog_one_button_background) {
                                            this.oneButtonBackgroundResId = backgroundResId;
                                        }
                                    }
                                }
                            } // while inside button declaration
                            // Only the first bar declaration is read.
                            break;
                        } // if it was `buttons` declaration or not
                    }
                } // while for the whole tag
            } catch (Exception e) {
            }
        }

        // A fresh list on each build, so reported indexes refer to buttons of the current view.
        final int buttonIdsSize = this.buttonIds == null ? 0 : this.buttonIds.size();
        this.buttons = new LinkedList<Button>();
        // E.g. three labels and two existing buttons: 0 and 1 reuse them and 2 is created from the
        // sample. One label with a recommend layout clears the bar and adds a single recommend
        // button.
        for (int i = 0; i < buttonTextsSize && currentButtonsSize > 0; ++i) {
            final Button button;
            final ViewGroup.LayoutParams lp;

            // only one button and a recommend button layout is defined
            if (buttonTextsSize == 1 && recommendAttrs != null) {
                // The recommend button replaces everything in the bar and takes its layout params
                // from the recommend include.
                button = new Button(context, recommendAttrs);
                button.setOnClickListener(this);
                if (this.buttonTexts != null && this.buttonTexts.size() > 0) {
                    button.setText(this.buttonTexts.get(i));
                } else if (this.buttonTextResIds != null) {
                    button.setText(this.buttonTextResIds.get(i));
                }
                if (i < buttonIdsSize) {
                    button.setId(this.buttonIds.get(i));
                }
                buttonBar.removeAllViews();
                applyButtonBackground(button, i, buttonTextsSize);
                this.buttons.add(button);
                lp = buttonBar.generateLayoutParams(recommendAttrs);
            } else {
                if (i < currentButtonsSize) {
                    // reuse an existing button
                    button = currentButtons.get(i);
                    button.setOnClickListener(this);
                    if (this.buttonTexts != null && this.buttonTexts.size() > 0) {
                        button.setText(this.buttonTexts.get(i));
                    } else if (this.buttonTextResIds != null) {
                        button.setText(this.buttonTextResIds.get(i));
                    }
                    if (i < buttonIdsSize) {
                        button.setId(this.buttonIds.get(i));
                    }
                    applyButtonBackground(button, i, buttonTextsSize);
                    this.buttons.add(button);
                    // existing button keeps its layout parameters
                    continue;
                } else {
                    // Without sample attributes, extra labels get no button, so the buttons list
                    // can end up shorter than the label count.
                    if (sampleAttrs == null) {
                        continue;
                    }
                    button = new Button(context, sampleAttrs);
                    button.setOnClickListener(this);
                    if (this.buttonTexts != null && this.buttonTexts.size() > 0) {
                        button.setText(this.buttonTexts.get(i));
                    } else if (this.buttonTextResIds != null) {
                        button.setText(this.buttonTextResIds.get(i));
                    }
                    if (i < buttonIdsSize) {
                        button.setId(this.buttonIds.get(i));
                    }
                    applyButtonBackground(button, i, buttonTextsSize);
                    this.buttons.add(button);
                    lp = buttonBar.generateLayoutParams(sampleAttrs);
                }
            }
            // New buttons get params generated from their include's attributes.
            buttonBar.addView(button, lp);
        }
        // remove the buttons that are left over
        for (int i = buttonTextsSize; i < currentButtonsSize; ++i) {
            // E.g. one label and three existing buttons without a recommend layout removes the
            // second and third.
            buttonBar.removeView(currentButtons.get(i));
        }

        xml.close();
        // The included layouts' parsers served as the new buttons' attributes; they are done now.
        if (sampleAttrs != null) {
            ((XmlResourceParser) sampleAttrs).close();
        }
        if (recommendAttrs != null) {
            ((XmlResourceParser) recommendAttrs).close();
        }
    }

    /**
     * A single button takes the one-button background; otherwise position 0 takes first, position
     * buttonCount-1 takes last and the rest take center, e.g. with 4 buttons positions 1 and 2 get
     * center. A zero resource leaves the current background.
     */
    public final void applyButtonBackground(
            final Button button,
            final int position,
            final int buttonCount) {
        int background = 0;
        if (buttonCount == 1) {
            background = this.oneButtonBackgroundResId;
        } else if (position == 0) {
            background = this.firstButtonBackgroundResId;
        } else if (position == buttonCount - 1) {
            background = this.lastButtonBackgroundResId;
        } else {
            background = this.centerButtonBackgroundResId;
        }
        if (0 != background) {
            button.setBackgroundResource(background);
        }
    }

    /**
     * Return true to keep the dialog open; id is the button's index, or -1 for cancel, close and
     * cancellation.
     */
    public static interface OnButtonClickListener {
        boolean onButtonClick (ButtonDialogFragment dialogFragment, final int id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // A zero saved layout keeps the constructor's layout. Note the background keys still
            // carry the left/right names used in onSaveInstanceState.
            int dialogLayoutResId = savedInstanceState.getInt("dialogLayoutResId");
            if (dialogLayoutResId != 0) {
                this.layoutResId = dialogLayoutResId;
            }

            // The remaining values overwrite the fields with what onSaveInstanceState stored;
            // absent lists come back null.
            this.showCloseButton = savedInstanceState.getBoolean("isShowCloseButton");
            this.firstButtonBackgroundResId =
                    savedInstanceState.getInt("leftButtonBackgroundResId");
            this.lastButtonBackgroundResId =
                    savedInstanceState.getInt("rightButtonBackgroundResId");
            this.centerButtonBackgroundResId =
                    savedInstanceState.getInt("centerButtonBackgroundResId");
            this.oneButtonBackgroundResId =
                    savedInstanceState.getInt("oneButtonBackgroundResId");

            this.buttonTexts = savedInstanceState
                    .getStringArrayList("buttonTextList");
            this.buttonTextResIds = savedInstanceState
                    .getIntegerArrayList("buttonTextResIdList");
            this.buttonIds =
                    savedInstanceState.getIntegerArrayList("buttonIds");

        }
    }

    /**
     * Wraps a parser of the given layout as an attribute set and advances it to the first start
     * tag, so the attributes are those of the layout's root element. The caller must close the
     * parser; on a parse error it is returned wherever it stopped.
     */
    public final AttributeSet createAttributeSet(int layoutResId) {
        Resources resources = getResources();
        XmlResourceParser parser = resources.getLayout(layoutResId);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        try {
            int type;
            while ((type = parser.next()) != XmlResourceParser.START_TAG &&
                    type != XmlResourceParser.END_DOCUMENT) {}
        } catch (Exception e) {
            return attrs;
        }
        return attrs;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in onCreate.
        outState.putInt("dialogLayoutResId", this.layoutResId);

        outState.putBoolean("isShowCloseButton", this.showCloseButton);
        outState.putInt("leftButtonBackgroundResId", this.firstButtonBackgroundResId);
        outState.putInt("rightButtonBackgroundResId", this.lastButtonBackgroundResId);
        outState.putInt("centerButtonBackgroundResId", this.centerButtonBackgroundResId);
        outState.putInt("oneButtonBackgroundResId", this.oneButtonBackgroundResId);
        outState.putStringArrayList("buttonTextList", this.buttonTexts);
        outState.putIntegerArrayList("buttonTextResIdList", this.buttonTextResIds);
        outState.putIntegerArrayList("buttonIds", this.buttonIds);

        super.onSaveInstanceState(outState);
    }
}
