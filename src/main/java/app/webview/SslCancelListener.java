/*
 * Cancels the pending page load when the certificate-error dialog's Cancel button is pressed. The
 * WebViewClient argument is not kept.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public class SslCancelListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler sslHandler;

    public SslCancelListener(ContentWebViewClient contentWebViewClient, SslErrorHandler sslErrorHandler) {
        this.sslHandler = sslErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.sslHandler.cancel();
    }
}
