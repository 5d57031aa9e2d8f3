/*
 * Once the requested permission is granted, configures a ZXing IntentIntegrator to open
 * CustomCaptureActivity with the scanning prompt and launches it. IntentIntegrator starts the scan
 * for a result, so the scanned code comes back through the activity's onActivityResult. A denial
 * does nothing.
 */
package app.ui.listener;

import app.ui.PermissionHelper;

import com.obrafen.familytracker.logic.activity.CustomCaptureActivity;
import com.obrafen.familytracker.logic.activity.ShowMyQrCodeActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.position.familytracker.R;

public class QrScanLauncher implements PermissionHelper.PermissionResultListener {

    public final ShowMyQrCodeActivity activity;

    public QrScanLauncher(ShowMyQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(boolean granted) {

        if (granted) {
            // Builds the scan intent for the capture screen, with its prompt, and starts it
            IntentIntegrator intentIntegrator = new IntentIntegrator(activity);

            intentIntegrator.setCaptureActivity(CustomCaptureActivity.class);
            // The prompt text comes from the app's string resources, so it follows the device
            // language.
            String prompt = activity.getResources().getString(R.string.scanning_001);
            if (prompt != null) {
                intentIntegrator.setPrompt(prompt);
            }
            intentIntegrator.initiateScan();
        }
    }
}
