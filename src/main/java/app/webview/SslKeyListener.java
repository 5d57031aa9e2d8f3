/*
 * Lets the Back key cancel the page load from the certificate-error dialog, which cannot be
 * cancelled any other way.
 */
package app.webview;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

public class SslKeyListener implements DialogInterface.OnKeyListener {
    public final SslErrorHandler sslHandler;

    public SslKeyListener(ContentWebViewClient contentWebViewClient, SslErrorHandler sslErrorHandler) {
        this.sslHandler = sslErrorHandler;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Back key released: cancel the page load
        if (keyEvent.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK) {
            // Key-down events and other keys fall through, so each Back press acts once, on
            // release.
            return false;
        }
        this.sslHandler.cancel();
        // The dismiss is explicit because the dialog is not cancelable; returning true consumes
        // the key.
        dialogInterface.dismiss();
        return true;
    }
}
