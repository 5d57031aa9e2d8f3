/*
 * Lets the user switch background location upload on or off from a dialog. On creation the switch
 * shows the stored "authoriedlocation" flag, which is false when unset. Pressing the confirm
 * button does four things: it writes the switch state back, starts or stops UploadLocationService
 * to match, records "firstshowlocationdlg" as true and dismisses.
 */
package app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.obrafen.familytracker.application.AppApplication;
import com.obrafen.familytracker.service.UploadLocationService;
import com.obrafen.familytracker.widget.SwitchButton;
import com.position.familytracker.R;

import app.dialog.ButtonDialogFragment;
import app.permission.SystemInfo;
import app.store.AppStore;

public class AuthorizedLocationDialog extends ButtonDialogFragment {
    /**
     * Read only when the button is clicked, so the stored flag follows the switch at that moment,
     * not at creation.
     */
    public SwitchButton authorizedSwitch;
    public Button authorizedButton;

    public AuthorizedLocationDialog() {
        super(R.layout.dlg_authoried_location, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.authorizedSwitch = (SwitchButton) view.findViewById(R.id.dlg_authorized_switchbt);
        this.authorizedButton = (Button) view.findViewById(R.id.dlg_authorized_bt);
        this.authorizedButton.setOnClickListener(this);
        this.authorizedSwitch.setOpened(AppStore.instance.getBoolean("authoriedlocation", false));
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dlg_authorized_bt) {
            Intent intent;
            if (this.authorizedSwitch.isOpened()) {
                // Both branches write the flag before calling the service, so the stored value
                // already matches the switch if the service call throws.
                AppStore.instance.putBoolean("authoriedlocation", true);
                intent = new Intent(AppApplication.instance, UploadLocationService.class);
                AppApplication.instance.startService(intent);
            } else {
                AppStore.instance.putBoolean("authoriedlocation", false);
                intent = new Intent(AppApplication.instance, UploadLocationService.class);
                AppApplication.instance.stopService(intent);
            }
            // Set whichever way the switch stands, so it records that the button was pressed, not
            // which choice was made.
            AppStore.instance.putBoolean("firstshowlocationdlg", true);
            dismissIfAllowed();
        }
        super.onClick(view);
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams layoutParams) {
        // Only the width changes: 80% of the screen, truncated, so a 1080 px screen gives 864 px.
        layoutParams.width = (int) (SystemInfo.getScreenWidth() * 0.8f);
    }
}
