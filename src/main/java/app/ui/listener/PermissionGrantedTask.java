package app.ui.listener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import app.dialog.ToastManager;

import com.obrafen.familytracker.logic.activity.ShowMyQrCodeActivity;
import com.orhanobut.logger.Logger;
import com.position.familytracker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs once the storage permission is granted: draws the QR card into a PNG in the public
 * Pictures folder, hands it to the media scanner so the gallery shows it, and says where it went.
 */
public class PermissionGrantedTask implements Runnable {

    public final PermissionResultHandler handler;

    public PermissionGrantedTask(PermissionResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ShowMyQrCodeActivity activity = handler.activity;
        View card = ShowMyQrCodeActivity.getBackgroundLayout(activity);
        // The card must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The millisecond timestamp gives each save its own file name.
        File file = new File(folder, "MyQrCode_" + System.currentTimeMillis() + ".png");
        // The Pictures folder may not exist yet. If it can't be made, opening the stream below
        // fails with an IOException.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.e(e.getMessage());
            // On failure nothing is scanned and no toast is shown.
            return;
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
        ToastManager.showToast(activity.getString(R.string.screens_myqr_saved, file.getPath()));
    }
}
