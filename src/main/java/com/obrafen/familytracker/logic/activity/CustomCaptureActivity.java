/*
 * Presents a full-screen barcode scanner with black status and navigation bars. onCreate must
 * inflate the layout before it looks up the scanner view. It then builds the CaptureManager around
 * that view, restores it from the launching intent and any saved state, and starts decoding. The
 * remaining callbacks hand each lifecycle, key and permission event to the manager or the scanner
 * view, and either on-screen button closes the screen.
 */
package com.obrafen.familytracker.logic.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import app.ui.NavigationActivity;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.position.familytracker.R;

/**
 * Hosts a barcode scanner whose scanning lifecycle is driven by the CaptureManager; every
 * lifecycle callback below forwards to it.
 */
public class CustomCaptureActivity extends NavigationActivity {

    /**
     * Built in onCreate; the later callbacks dereference it, so they depend on onCreate having run
     * first.
     */
    public CaptureManager captureManager;
    public DecoratedBarcodeView barcodeView;
    public ImageView backButton;
    public RadioButton showButton ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_capture);
        //隐藏title
        this.setToolbarVisible(false, false);
        this.setLayoutToStatusBar(false);
        int color = getResources().getColor(R.color.black);
        this.applyStatusBarColor(color);
        this.setVirtualKeyboardColor(getResources().getColor(R.color.black));

        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        showButton = findViewById(R.id.activity_capture_show);
        backButton = findViewById(R.id.activity_capture_back);
        showButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        captureManager = new CaptureManager(this, barcodeView);
        // Options come from the launching intent, and a non-null savedInstanceState restores what
        // onSaveInstanceState below stored for the manager.
        captureManager.initializeFromIntent(this.getIntent(), savedInstanceState);
        // start decoding with the manager's callback
        captureManager.decode();

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager records that the activity is being destroyed and drops its pending
        // callbacks, so none fires after the activity is gone.
        captureManager.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        captureManager.onSaveInstanceState(bundle);
    }

    @Override
    public void onClick(View view) {
        // The back button and the show button both end the activity in the same way.
        switch (view.getId()){
            case R.id.activity_capture_back:
                finish();
                break;
            case R.id.activity_capture_show:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view sees the key first; only a key it does not consume reaches the default
        // activity handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes only to the manager, which owns the scanner's camera permission request.
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }
}
