/*
 * Runs the QR screen and its scanner under Robolectric, with a fresh local HTTP server started on
 * a free port for each test and set as the app's API host. Each test opens the screen through
 * ActivityStack routing and then checks what the screen reads from or writes to AppStore. The code
 * image must decode back to the stored circle id, Save must write a PNG, and a scanned id must
 * lead to a join, a toast or a refusal. Join tests first prepare a circle with otherCircle, feed
 * the scan result back as the capture activity would, then let assertJoined wait for the screen to
 * finish and the contacts to arrive.
 */
package com.obrafen.familytracker.logic.activity;

import static com.obrafen.familytracker.application.TestAppApplication.await;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import a.b.i.a.C;

import app.activity.ActivityStack;
import app.api.ApiClient;
import app.circle.VideoAdDialog;
import app.net.upload.NetworkRequest;
import app.net.upload.RequestListener;
import app.resources.ViewIds;
import app.store.AppStore;

import com.google.android.gms.ads.MobileAds;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.obrafen.familytracker.application.AppApplication;
import com.position.familytracker.R;

import error.NetworkException;

import java.io.File;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/**
 * My QR code and joining a circle by scanning one, opened as the app opens them, against the
 * backend stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMyQrCodeActivityTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own server, which is
     * stopped in stop.
     */
    private final BackendServer server = new BackendServer();
    private Application app;
    /**
     * Read in start, before any test changes the store, so tests can check that the circle stayed
     * the same and can scan the user's own code.
     */
    private String ownCircle;


    @Before
    public void start() throws Exception {
        // Port 0 asks for any free port; the port actually used is returned and goes into the host
        // URL below.
        int port = server.start(0);
        // The store is read at the end of this method, so it must not be read before the
        // application reports that it is initialized.
        await(() -> AppApplication.instance.isInitialized());
        ApiClient.setHostConfig(new JSONObject().put("msvr://", new JSONArray().put("http://127.0.0.1:" + port + "/")));
        app = RuntimeEnvironment.getApplication();
        ownCircle = AppStore.instance.userStore.circleId;
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The activity is built from the intent the router really started, so its extras and component
     * match what the app sends. The controller is returned so a test can drive pause, stop and
     * restart itself.
     */
    ActivityController<ShowMyQrCodeActivity> launch() {
        ActivityStack.getInstance().startTarget("com.obrafen.familytracker.logic.activity.ShowMyQrCode", null, -1);
        return Robolectric.buildActivity(ShowMyQrCodeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    ShowMyQrCodeActivity open() {
        return launch().get();
    }

    /**
     * Reads the label from the toast's custom view by its id. Fails with a NullPointerException if
     * no toast has been shown.
     */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toast_tips)).getText().toString();
    }

    /** Taps Scan with the location permission; answers what the tap started for a result. */
    ShadowActivity.IntentForResult scan(ShowMyQrCodeActivity activity) {
        // Both location permissions are granted before the tap, so the tap goes on to scanning and
        // does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Empties the queue of activities started for a result, so the value returned below comes
        // only from this tap. Null there means the tap started nothing.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // What was started before the tap, such as this screen itself.
        }
        activity.scanButton.performClick();
        // Runs the work the click posted to the main looper before the started activity is read.
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The result the capture activity gives for a scan of the circle's code (CaptureManager.resultIntent). */
    static Intent scanned(String circleId) {
        // The decoded text is the circle id itself; the raw bytes and result points are left null
        // because the screen reads only the text.
        return CaptureManager.resultIntent(new BarcodeResult(new Result(circleId, null, null, BarcodeFormat.QR_CODE), null), null);
    }

    /** Returns that result to the screen. */
    static void deliver(ShowMyQrCodeActivity activity, ShadowActivity.IntentForResult started, String circleId) {
        // Passing the intent that was started lets the shadow match the result to the request code
        // used for it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, scanned(circleId));
    }

    /** Another user's circle on the backend, named by that user through the member-list request. */
    String otherCircle() throws Exception {
        // The real user id is saved here and restored after the request, so the request goes out
        // as "other-user" only.
        String me = AppStore.instance.userStore.userId;
        AppStore.instance.userStore.userId = "other-user";
        // A one-element array, because the anonymous listener can only change state held by an
        // effectively final variable.
        boolean[] finished = {false};
        NetworkRequest request = C.circleMembersRequest("other-circle");
        request.listener = new RequestListener() {
            @Override
            public void onSuccess(NetworkRequest request, Object data) {
            }

            @Override
            public void onFailure(NetworkRequest request, NetworkException error, Object data) {
            }

            @Override
            public void onFinish(NetworkRequest request) {
                // Set in onFinish and not in onSuccess, so a failed request also ends the wait
                // below; the outcome is not checked here.
                finished[0] = true;
            }
        };
        request.send();
        await(() -> finished[0]);
        AppStore.instance.userStore.userId = me;
        return "other-circle";
    }

    void assertJoined(ShowMyQrCodeActivity activity) throws Exception {
        // Waits for both conditions at once, because either one can be true before the other.
        await(() -> activity.isFinishing() && AppStore.instance.get("contactsInfo", null) != null);
        assertEquals("other-circle", AppStore.instance.get("MyCircleIds", null));
        JSONArray contacts = (JSONArray) AppStore.instance.get("contactsInfo", null);
        // The expected contact order is the scanned circle's user first, then the current user,
        // with exactly two entries.
        assertEquals("other-user", contacts.getJSONObject(0).getString("id"));
        assertEquals(AppStore.instance.userStore.userId, contacts.getJSONObject(1).getString("id"));
        assertEquals(2, contacts.length());
        assertEquals(app.getString(R.string.myexpandable_009), toast());
    }

    @Test
    public void myQrCodeDecodesToTheCircleWithTheNameUnderItAndWithoutACircleOnlyAToast() throws Exception {
        // Stored before the screen opens, so the name view shows it on setup.
        AppStore.instance.put("username", "Ann");
        ShowMyQrCodeActivity activity = open();

        // The drawable's pixels are read back and decoded with ZXing, so the test checks the
        // rendered image and not only the text that was passed in.
        Bitmap bitmap = ((BitmapDrawable) activity.qrImageView.getDrawable()).getBitmap();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // PURE_BARCODE tells the reader the image holds only an unrotated code, so it does not
        // need to search for the code.
        Result decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
        assertEquals(AppStore.instance.get("MyCircleIds", null), decoded.getText());
        assertEquals("Ann", activity.nameView.getText().toString());

        // With an empty circle id, a newly opened screen shows no image, only a toast.
        AppStore.instance.put("MyCircleIds", "");
        activity = open();
        assertNull(activity.qrImageView.getDrawable());
        assertEquals(app.getString(R.string.dialog_location_input_08), toast());
    }

    @Test
    public void saveWritesTheQrCardAsAnImageAfterTheStoragePermission() throws Exception {
        ShowMyQrCodeActivity activity = open();
        // Granted before the click, so saving runs at once and does not wait on a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.saveView.performClick();
        shadowOf(getMainLooper()).idle();

        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file is expected, with a .png name and a non-zero size, and the toast names
        // its full path.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
        assertEquals(app.getString(R.string.screens_myqr_saved, saved[0].getPath()), toast());
    }

    @Test
    public void scanOpensTheScannerWithItsPromptAndItsBackAndCloseControlsFinishIt() {
        ShadowActivity.IntentForResult started = scan(open());
        // The scan goes through IntentIntegrator's request code, but it opens the app's own
        // capture activity.
        assertEquals(CustomCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, started.requestCode);

        CustomCaptureActivity capture = Robolectric.buildActivity(CustomCaptureActivity.class, started.intent).setup().get();
        assertEquals(app.getString(R.string.scanning_001), capture.barcodeView.getStatusView().getText().toString());
        capture.backButton.performClick();
        assertTrue(capture.isFinishing());
        // A fresh capture activity is built because the first one has already finished after Back.
        capture = Robolectric.buildActivity(CustomCaptureActivity.class, started.intent).setup().get();
        capture.showButton.performClick();
        assertTrue(capture.isFinishing());
    }

    @Test
    public void anUnpaidUserJoinsTheScannedCircleAfterARewardedVideo() throws Exception {
        // Prepared before the screen opens, so the scanned circle already exists on the server
        // when the scan result arrives.
        String circle = otherCircle();
        ActivityController<ShowMyQrCodeActivity> screen = launch();
        ShowMyQrCodeActivity activity = screen.get();
        MobileAds.fillNextRewardedVideoAdForTest("join", 1);
        ShadowActivity.IntentForResult started = scan(activity);
        // Android's order: the scanner covers the screen, which is paused, saves its state and stops.
        screen.pause();
        ActivityController<CustomCaptureActivity> scanner = Robolectric.buildActivity(CustomCaptureActivity.class, started.intent).setup();
        screen.saveInstanceState(new Bundle()).stop();
        // The scanner returns its result as CaptureManager does and is paused; the screen restarts,
        // receives the result while the scanner is finishing but alive, resumes, then the scanner goes.
        scanner.get().setResult(Activity.RESULT_OK, scanned(circle));
        scanner.get().finish();
        scanner.pause();
        screen.restart();
        // Delivers the result intent the scanner itself set, not a newly built one, so the test
        // also covers what setResult stored.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scanner.get()).getResultIntent());
        screen.resume();
        scanner.stop().destroy();
        shadowOf(getMainLooper()).idle();
        // The stored circle is still the user's own after the scan; for an unpaid user, joining
        // waits for the ad dialog.
        assertEquals(ownCircle, AppStore.instance.get("MyCircleIds", null));

        VideoAdDialog ad = null;
        // Keeps the last VideoAdDialog found among the fragments; ad stays null if none is found,
        // and the click below then throws.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            ad = fragment instanceof VideoAdDialog ? (VideoAdDialog) fragment : ad;
        }
        ad.buttons.get(0).performClick();
        assertJoined(activity);
    }

    @Test
    public void aPaidUserIsToldTheOwnCodeAndJoinsAnotherAtOnce() throws Exception {
        // With the paid flag set, no ad dialog appears: scanning your own code only gives a toast
        // and keeps the screen open, and another circle is joined at once.
        AppStore.instance.putBoolean("ispay", true);
        String circle = otherCircle();
        ShowMyQrCodeActivity activity = open();
        deliver(activity, scan(activity), ownCircle);
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.customcapture_001), toast());
        assertFalse(activity.isFinishing());

        deliver(activity, scan(activity), circle);
        assertJoined(activity);
    }

    @Test
    public void scanningIsRefusedWithMoreThanTenContactsOrInAnotherCircleWithMembers() throws Exception {
        JSONArray contacts = new JSONArray();
        // Eleven contacts, one more than the ten the test name allows.
        for (int i = 0; i < 11; i++) {
            contacts.put(new JSONObject().put("id", "u" + i));
        }
        AppStore.instance.put("contactsInfo", contacts);
        // Null here means the tap started no scanner; a refusal toast is shown instead.
        assertNull(scan(open()));
        assertEquals(app.getString(R.string.dialog_location_input_03), toast());

        // Only two contacts now, so only the second condition holds: a stored circle other than
        // the user's own.
        AppStore.instance.put("contactsInfo", new JSONArray().put(contacts.get(0)).put(contacts.get(1)));
        AppStore.instance.put("MyCircleIds", "other-circle");
        assertNull(scan(open()));
        assertEquals(app.getString(R.string.show_qr_02), toast());
    }
}
