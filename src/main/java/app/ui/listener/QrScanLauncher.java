package app.ui.listener;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.ui.PermissionHelper;

import com.obrafen.familytracker.logic.activity.CustomCaptureActivity;
import com.obrafen.familytracker.logic.activity.ShowMyQrCodeActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.position.familytracker.R;

import java.io.Serializable;
import java.util.Map;

public class QrScanLauncher implements PermissionHelper.PermissionResultListener {

    public final ShowMyQrCodeActivity activity;

    public QrScanLauncher(ShowMyQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(boolean granted) {

        if (granted) {
            // Builds the scan intent by hand and starts the capture screen
            IntentIntegrator intentIntegrator = new IntentIntegrator(activity);

            intentIntegrator.g = CustomCaptureActivity.class;
            String prompt = activity.getResources().getString(R.string.scanning_001);
            if (prompt != null) {
                intentIntegrator.e.put("PROMPT_MESSAGE", prompt);
            }
            Activity hostActivity = intentIntegrator.b;
            if (intentIntegrator.g == null) {
                intentIntegrator.g = CaptureActivity.class;
            }
            Class captureClass = intentIntegrator.g;
            Intent intent = new Intent(hostActivity, captureClass);
            intent.setAction("com.google.zxing.client.android.SCAN");
            if (intentIntegrator.f != null) {
                StringBuilder builder = new StringBuilder();
                for (String format : intentIntegrator.f) {
                    if (builder.length() > 0) {
                        builder.append(',');
                    }
                    builder.append(format);
                }
                intent.putExtra("SCAN_FORMATS", builder.toString());
            }
            intent.addFlags(67108864);
            intent.addFlags(524288);
            for (Map.Entry<String, Object> entry : intentIntegrator.e.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                Serializable serializable;
                if (value instanceof Integer) {
                    serializable = (Integer) value;
                } else if (value instanceof Long) {
                    serializable = (Long) value;
                } else if (value instanceof Boolean) {
                    serializable = (Boolean) value;
                } else if (value instanceof Double) {
                    serializable = (Double) value;
                } else {
                    if (!(value instanceof Float)) {
                        if (value instanceof Bundle) {
                            intent.putExtra(key, (Bundle) value);
                            continue;
                        }
                        intent.putExtra(key, value.toString());
                        continue;
                    }
                    serializable = (Float) value;
                }
                intent.putExtra(key, serializable);
            }
            int requestCode = IntentIntegrator.a;
            Fragment fragment = intentIntegrator.c;
            if (fragment != null) {
                int sdkInt = Build.VERSION.SDK_INT;
                fragment.startActivityForResult(intent, requestCode);
            } else {
                android.support.v4.app.Fragment supportFragment = intentIntegrator.d;
                if (supportFragment != null) {
                    supportFragment.startActivityForResult(intent, requestCode);
                } else {
                    intentIntegrator.b.startActivityForResult(intent, requestCode);
                }
            }
        }
    }
}
