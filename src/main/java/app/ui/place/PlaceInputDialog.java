/*
 * Dialog for adding a new place with a name and a location. Confirm needs both fields non-blank
 * after trimming, then saves at once when the "ispay" flag is set, or shows a video ad and saves
 * through PlacePayCallback only if the ad reports true. PlaceSaveTask appends the entered place to
 * the parsed stored list, writes it back and calls onPlacesSaved, which posts PlacesChangedEvent
 * and dismisses. Both text fields are read when the task runs, so the views must still exist then.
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
public class PlaceInputDialog extends ButtonDialogFragment {
    public View hideKeyboardView;
    /**
     * Their text is read by PlaceSaveTask when it runs, after any ad, not at the moment confirm is
     * pressed; the name becomes placeName and the location placeLocation.
     */
    public EditText locationInput, nameInput;
    public TextView confirmButton;
    public ImageView closeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        hideKeyboardView = v.findViewById(R.id.dlg_random_view);
        hideKeyboardView.setOnClickListener(this);
        TextView title = v.findViewById(R.id.textView1);

        closeView = v.findViewById(R.id.place_dlg_close);
        locationInput = v.findViewById(R.id.place_dlg_location);
        nameInput = v.findViewById(R.id.place_dlg_home);
        confirmButton = v.findViewById(R.id.place_dlg_confirm);
        confirmButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        return v;
    }

    public PlaceInputDialog() {
        super(R.layout.dlg_place_input, 0);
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
     * Posts an empty PlacesChangedEvent on the event bus, then closes the dialog through dismiss().
     */
    public final void onPlacesSaved() {
        PlacesChangedEvent event = new PlacesChangedEvent();
        EventBus.getDefault().post(event);
        dismiss();
    }

    /**
     * Parses the saved places.
     */
    public final List<LabelPair> parsePlaces(JSONArray data) {
        List<LabelPair> list = new ArrayList<>();
        // Stored places A and B parse to [A, B] and the task appends the new place C, giving [A,
        // B, C]; an entry lacking either key throws JSONException, is logged and is dropped from
        // the rewritten list.
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject json = (JSONObject) data.get(i);
                String placeName = json.get("placeName").toString();
                String placeLocation = json.get("placeLocation").toString();
                LabelPair labelPair = new LabelPair();
                labelPair.title = placeName;
                labelPair.detail = placeLocation;
                list.add(labelPair);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dlg_random_view) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        if (v.getId() == R.id.place_dlg_close) {
            dismiss();
        }
        // When C.isFastClick() is true the confirm click does nothing beyond super.onClick.
        if(v.getId() == R.id.place_dlg_confirm && !C.isFastClick()){
            // A blank location returns before super.onClick, leaving the dialog open with nothing
            // saved.
            if (locationInput.getText().toString().trim().isEmpty()) {
                return;
            }
            // The name is checked second, so with both fields blank the location check is what
            // stops the click.
            if (nameInput.getText().toString().trim().isEmpty()) {
                return;
            }
            // Without the "ispay" flag the save waits on the video ad, and PlacePayCallback starts
            // it only for a true result.
            if(!AppStore.instance.getBoolean("ispay", false)) {
                Promise<Boolean> promise = VideoAdDialog.showVideoAd(true);
                promise.addCompletionListener(new PlacePayCallback(this));
            } else {
                // Paid users save at once; unpaid ones once the ad reports true.
                TaskExecutor.getInstance().execute(null, new PlaceSaveTask(this));
            }
        }
        // Reached for every click except a confirm stopped by a blank field.
        super.onClick(v);
    }
}
