/*
 * Shows the user's own circle as a QR code and lets them scan another code to join that circle.
 * onCreate reads the nickname, the user's circle ids and the stored contacts from AppStore, then
 * encodes the circle ids into a black-and-white bitmap; with no ids it only shows a toast. The
 * scan button checks the contact count and circle ids before it requests location permission and
 * starts the scanner through QrScanLauncher. The scan comes back in onActivityResult: unpaid users
 * first see a video ad, and paid users go straight to joinCircle, which sends the scanned circle
 * id. requestData, parseContacts and saveContacts hand network and storage work to helper
 * listeners and tasks.
 */
package com.obrafen.familytracker.logic.activity;

import a.b.i.a.C;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.api.ApiClient;
import app.data.DatabaseHelper;
import app.model.MemberLocation;
import app.net.task.TaskExecutor;
import app.net.upload.DialogRequest;
import app.net.upload.NetworkRequest;
import app.store.AppStore;
import app.ui.NavigationActivity;
import app.ui.PermissionHelper;
import app.ui.listener.BooleanResultCallback;
import app.ui.listener.CircleIdsRequestListener;
import app.ui.listener.ContactsParseTask;
import app.ui.listener.ContactsStoreTask;
import app.ui.listener.JsonArrayResultListener;
import app.ui.listener.PermissionResultHandler;
import app.ui.listener.QrScanLauncher;
import app.circle.VideoAdDialog;
import app.dialog.ToastManager;

import com.obrafen.familytracker.application.AppApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.qrcode.QRCodeWriter;
import com.orhanobut.logger.Logger;
import com.position.familytracker.R;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;

public class ShowMyQrCodeActivity extends NavigationActivity {
    public TextView nameView;
    public ImageView qrImageView;
    public ImageView backView;
    public ImageView saveView;
    public RadioButton scanButton;
    public ConstraintLayout backgroundLayout;
    /**
     * Read once in onCreate. It is the QR content, and the scan button compares it with the user's
     * current circle id.
     */
    public String myCircleIds;
    /**
     * Contacts stored in AppStore; their count decides whether scanning is allowed.
     */
    public JSONArray contactsArray;
    /**
     * Set by onActivityResult and read later by joinCircle, so joinCircle always uses the most
     * recent scan.
     */
    public IntentResult scanResult;

    /**
     * Ten icon resources; randomIconIndex returns an index between 0 and 9 into this array.
     */
    public int[] iconIds = new int[]{
            R.mipmap.icon_contacts_1,
            R.mipmap.icon_contacts_2,
            R.mipmap.icon_contacts_3,
            R.mipmap.icon_contacts_4,
            R.mipmap.icon_contacts_5,
            R.mipmap.icon_contacts_6,
            R.mipmap.icon_contacts_7,
            R.mipmap.icon_contacts_8,
            R.mipmap.icon_contacts_9,
            R.mipmap.icon_contacts_10
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarVisible(false, false);
        this.setLayoutToStatusBar(false);
        int color = getResources().getColor(R.color.black);
        this.applyStatusBarColor(color);
        this.setVirtualKeyboardColor(getResources().getColor(R.color.black));
        this.setContentView(R.layout.act_show_myqr);
        this.setRightButtonIcon(this.getResources().getDrawable(R.mipmap.icon_myqr_save_black));

        DatabaseHelper.instance.open();

        backgroundLayout = findViewById(R.id.myqr_bg_cl);
        nameView = findViewById(R.id.myqr_name_tv);
        qrImageView = findViewById(R.id.myqr_qr_iv);
        backView = findViewById(R.id.myqr_back_iv);
        saveView = findViewById(R.id.myqr_save_iv);
        scanButton = findViewById(R.id.myqr_scan_rb);
        scanButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);

        final AppStore store = AppStore.instance;
        String nickname = store.get("username", null);
        myCircleIds = store.get("MyCircleIds", null);
        contactsArray = AppStore.instance.get("contactsInfo", null);


        float density = AppApplication.instance.getResources().getDisplayMetrics().density;
        // Pixel size of a 215 dp square. On a display with density 2.0 this is 430 pixels, used
        // both as the encode size and as the bitmap size.
        int qrWidth = (int) (215 * density);
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(myCircleIds) && !myCircleIds.isEmpty()) {
            String content = myCircleIds;
            String charset = "UTF-8";
            // The hints request UTF-8 text, the highest QR error correction level "H", and a
            // quiet-zone margin of 2 modules.
            String errorCorrection = "H";
            String margin = "2";

            int width = qrWidth;  //二维码尺寸
            int height = qrWidth;

            BitMatrix matrix = null;

            if (!TextUtils.isEmpty(content) && width >= 0 && height >= 0) {
                Hashtable<EncodeHintType, String> hints = new Hashtable<>();
                if (!TextUtils.isEmpty(charset)) {
                    hints.put(EncodeHintType.CHARACTER_SET, charset);
                }

                if (!TextUtils.isEmpty(errorCorrection)) {
                    hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
                }

                if (!TextUtils.isEmpty(margin)) {
                    hints.put(EncodeHintType.MARGIN, margin);
                }
                try {
                    matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                int bitmapWidth = qrWidth;
                int bitmapHeight = qrWidth;
                // Pixels are stored row by row, so the module at (x, y) goes to index y * width +
                // x. With a width of 430, the point x=3, y=2 lands at index 863.
                int[] pixels = new int[bitmapWidth * bitmapHeight];
                for (int y = 0; y < bitmapHeight; y++) {
                    for (int x = 0; x < bitmapWidth; x++) {
                        // Set matrix cells become black pixels and clear cells white, giving an
                        // opaque code in the ARGB_8888 bitmap.
                        if (matrix.get(x, y)) {
                            pixels[y * bitmapWidth + x] = Color.BLACK;
                        } else {
                            pixels[y * bitmapWidth + x] = Color.WHITE;
                        }
                    }
                }
                bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                        Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
            }
            // This sits inside the ids check, so the image and the name are filled only when
            // circle ids exist.
            qrImageView.setImageBitmap(bitmap);
            nameView.setText(nickname);
        }else {
            ToastManager.showToastResource(R.string.dialog_location_input_08);
        }

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        View view = LayoutInflater.from(this).inflate(R.layout.act_show_myqr,null,false);
        view.layout(0, 0, screenWidth, screenHeight);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the scanner's request code are parsed; any other request code leaves
        // scanResult null. A cancelled scan still yields a non-null result with every field null.
        scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // Proceeds only for a result parsed from this scanner's request and only when the scan was
        // not cancelled.
        if(scanResult != null && resultCode != Activity.RESULT_CANCELED){
            // The "ispay" flag picks the path. When it is false, a video ad is shown first and
            // BooleanResultCallback receives its result; when it is true, the circle is joined at
            // once.
            if (!AppStore.instance.getBoolean("ispay", false)) {
                VideoAdDialog.showVideoAd(true).addCompletionListener(new BooleanResultCallback(this));
            }else {
                joinCircle();
            }
        }
    }

    /**
     * Math.random() * 10 + 1 lies in [1, 11), so the cast gives 1 to 10, and 10 wraps to 0. The
     * result is 0 to 9 with equal chance: for example 0.95 gives 10.5, then 10, then 0, and 0.42
     * gives 5.2, then 5.
     */
    public final int randomIconIndex() {
        int index = (int) (Math.random() * 10 + 1);
        return index >= 10 ? 0 : index;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.myqr_back_iv:
                finish();
                break;
            case R.id.myqr_save_iv:
                // Saving the code first needs storage permission, and PermissionResultHandler
                // continues once the request completes.
                PermissionHelper.requestStorage(new PermissionResultHandler(this));

                break;
            case R.id.myqr_scan_rb:
                // More than ten stored contacts blocks scanning with a toast and returns before
                // super.onClick.
                if(!(contactsArray != null && contactsArray.length() > 10)) {
                    // If either circle id is missing, the tap does nothing here.
                    if (AppStore.instance.userStore.circleId != null && myCircleIds != null) {
                        // Scanning is allowed only when the current circle is the user's own and
                        // at most one contact is stored. For example, one contact with matching
                        // ids starts the scanner, while two contacts shows show_qr_02.
                        if (!AppStore.instance.userStore.circleId.equals(myCircleIds) || (contactsArray != null && contactsArray.length() > 1)) {
                            ToastManager.showToastResource(R.string.show_qr_02);
                        } else {
                            // Location permission is requested before the scanner starts, and
                            // QrScanLauncher continues after the request.
                            PermissionHelper.requestLocationPermission(new QrScanLauncher(this));
                        }
                    }


                }else{
                    ToastManager.showToastResource(R.string.dialog_location_input_03);
                    return;
                }
                break;
        }
        // Every path except the over-ten-contacts case also reaches the base click handling.
        super.onClick(v);
    }

    public final void requestData(String url) {
        // C builds the request from the given url, and JsonArrayResultListener receives the
        // response together with this activity.
        NetworkRequest networkRequest = C.circleMembersRequest(url);
        networkRequest.listener = new JsonArrayResultListener(this);
        networkRequest.send();
    }

    public final void saveContacts(ArrayList<MemberLocation> list) {
        // Both contact tasks run through the shared TaskExecutor, and each is given this activity.
        TaskExecutor.getInstance().execute(null, new ContactsStoreTask(this, list));
    }

    public final void parseContacts(JSONArray jsonArray) {
        TaskExecutor.getInstance().execute(null, new ContactsParseTask(this, jsonArray));
    }

    public final void joinCircle() {
        String circleId;
        // Does nothing without a scan or when the scan has no contents, as after a cancelled scan.
        if (scanResult != null && (circleId = scanResult.getContents()) != null) {
            Logger.d("测试扫描内容:" + scanResult.getContents());
            // Scanning the circle the user already belongs to only shows a toast, and no request
            // is sent.
            if (AppStore.instance.userStore.circleId != null
                    && AppStore.instance.userStore.circleId.equals(circleId)) {
                ToastManager.showToastResource(R.string.customcapture_001);

            } else{
                DialogRequest.Builder builder = new ApiClient.ApiClientBuilder();
                NetworkRequest request = builder.request;
                request.url = "msvr://api/user/locations/joinCircle";
                request.setMethod(1);
                // The scanned text is sent unchanged as the circleId field.
                builder.request.params.fields.put("circleId", circleId);
                DialogRequest dialogRequest = builder.request;
                // The request shows a loading indicator and does not show network errors itself.
                // CircleIdsRequestListener receives the response together with the scanned id.
                dialogRequest.showNetworkError = false;
                dialogRequest.showLoading = true;
                dialogRequest.listener = new CircleIdsRequestListener(this, circleId);
                dialogRequest.send();
            }
        }
    }


    /**
     * These static accessors expose the background, the icons and the actions to code that holds
     * only an activity reference.
     */
    public static ConstraintLayout getBackgroundLayout(ShowMyQrCodeActivity activity) {
        return activity.backgroundLayout;
    }

    public static int[] getIconIds(ShowMyQrCodeActivity activity) {
        return activity.iconIds;
    }

    public static int pickRandomIcon(ShowMyQrCodeActivity activity) {
        return activity.randomIconIndex();
    }

    public static void saveContactsFor(ShowMyQrCodeActivity activity, ArrayList<MemberLocation> list) {
        activity.saveContacts(list);
    }

    public static void parseContactsFor(ShowMyQrCodeActivity activity, JSONArray jsonArray) {
        activity.parseContacts(jsonArray);
    }

    public static void joinCircleFor(ShowMyQrCodeActivity activity) {
        activity.joinCircle();
    }

    public static void requestDataFor(ShowMyQrCodeActivity activity, String url) {
        activity.requestData(url);
    }
}
