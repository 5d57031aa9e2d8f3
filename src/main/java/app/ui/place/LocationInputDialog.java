/*
 * Dialog for editing the location of one saved place, picked by its position in the stored list.
 * Confirm needs non-blank input, then either saves at once when the "ispay" flag is set or shows a
 * video ad and saves through LocationPayCallback only if the ad reports true. LocationSaveTask
 * rebuilds the stored array through parsePlaces, writes it back and calls onPlacesSaved, which
 * posts PlacesChangedEvent and dismisses. parsePlaces reads locationInput, so the dialog's views
 * must still exist when the save runs.
 */
package app.ui.place;

import a.b.i.a.C;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.ButtonDialogFragment;
import app.permission.SystemInfo;
import app.net.task.Promise;
import app.net.task.TaskExecutor;
import com.position.familytracker.R;
import app.model.LabelPair;
import app.store.AppStore;
import app.circle.VideoAdDialog;
import c.e.a.e.model.PlacesChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class LocationInputDialog extends ButtonDialogFragment {
    /**
     * The place being edited; its detail prefills the location input in onCreateView, so it must
     * be non-null by then.
     */
    public LabelPair place;
    public View hideKeyboardView;
    public EditText locationInput;
    public TextView confirmButton;
    public ImageView closeView;
    /**
     * Position in the stored array of the entry whose location gets replaced; a negative or too
     * large value matches no entry, so the save rewrites the list unchanged.
     */
    public int index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        hideKeyboardView = v.findViewById(R.id.dlg_random_view);
        hideKeyboardView.setOnClickListener(this);
        TextView title = v.findViewById(R.id.textView1);

        closeView = v.findViewById(R.id.place_dlg_close);
        locationInput = v.findViewById(R.id.place_dlg_location);
        confirmButton = v.findViewById(R.id.place_dlg_confirm);
        confirmButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        locationInput.setText(place.detail);
        return v;
    }

    public LocationInputDialog(LabelPair place, int index) {
        super(R.layout.dlg_location_input, 0);
        this.place = place;
        this.index = index;
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams params) {
        // The dialog takes 85% of the screen width, so a 1080-pixel-wide screen gives a width of
        // 918.
        params.width = (int) (SystemInfo.getScreenWidth() * 0.85f);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    /**
     * Posts an empty PlacesChangedEvent on the event bus and then closes the dialog through dismiss().
     */
    public final void onPlacesSaved() {
        PlacesChangedEvent event = new PlacesChangedEvent();
        EventBus.getDefault().post(event);
        dismiss();
    }

    /**
     * Parses the saved places; the entry at index takes the edited location.
     */
    public final List<LabelPair> parsePlaces(JSONArray data) {
        List<LabelPair> list = new ArrayList<>();
        // An entry lacking either key throws JSONException, which is logged and the entry left
        // out, so the rebuilt list can be shorter and later entries move down one position.
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject json = (JSONObject) data.get(i);
                String placeName = json.get("placeName").toString();
                String placeLocation = json.get("placeLocation").toString();
                // With index 1 over stored places A, B, C, all three names are kept and only B's
                // location becomes the input text, taken untrimmed.
                if (i == index) {
                    LabelPair labelPair = new LabelPair();
                    labelPair.title = placeName;
                    labelPair.detail = locationInput.getText().toString();
                    list.add(labelPair);
                } else {
                    LabelPair labelPair = new LabelPair();
                    labelPair.title = placeName;
                    labelPair.detail = placeLocation;
                    list.add(labelPair);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dlg_random_view) {
            // Tapping the background view hides the soft keyboard.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        if (v.getId() == R.id.place_dlg_close) {
            dismiss();
        }
        // C.isFastClick() gates the confirm action; when it is true the click falls through to super.onClick
        // only.
        if(v.getId() == R.id.place_dlg_confirm && !C.isFastClick()){
            // Whitespace-only input returns here, before super.onClick, so nothing is saved and
            // the dialog stays open.
            if (locationInput.getText().toString().trim().isEmpty()) {
                return;
            }

            // Without the "ispay" flag a video ad is shown first and onPlacesSaved runs only if it
            // reports true.
            if(!AppStore.instance.getBoolean("ispay", false)) {
                Promise<Boolean> promise = VideoAdDialog.showVideoAd(true);
                promise.addCompletionListener(new LocationPayCallback(this));
            } else {
                // Paid users save at once; unpaid ones once the ad reports true.
                TaskExecutor.getInstance().execute(null, new LocationSaveTask(this));
            }
        }
        // Reached for every click except a confirm stopped by blank input.
        super.onClick(v);
    }
}
