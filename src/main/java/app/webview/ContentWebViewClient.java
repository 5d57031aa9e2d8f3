/*
 * Drives page-load feedback for WebViewActivity. It titles the activity from the loaded page and
 * hides its progress bar when a load finishes or fails. Certificate errors are put to the user in
 * a dialog wired to SslCancelListener and SslKeyListener. From API 21 on, it adds the device
 * language as Accept-Language to intercepted requests.
 */
package app.webview;

import a.b.i.a.C;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrafen.familytracker.logic.common.WebViewActivity;
import com.position.familytracker.R;

import java.util.Locale;
import java.util.Map;

public class ContentWebViewClient extends WebViewClient {
    public final WebViewActivity activity;

    public ContentWebViewClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        String title = webView.getTitle();
        // An empty or null title leaves the previous title in place.
        if (!TextUtils.isEmpty(title)) {
            this.activity.setTitle(title);
        }
        // Hidden here and in both error callbacks, so a failed load does not leave the bar
        // showing.
        WebViewActivity.getProgressBar(this.activity).setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        WebViewActivity.getProgressBar(this.activity).setVisibility(View.GONE);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        // Called for any resource with an HTTP error status, so a failing subresource also hides
        // the bar while the page may still be loading.
        WebViewActivity.getProgressBar(this.activity).setVisibility(View.GONE);
    }

    // Tells the user of the certificate error; the load is never continued past it, so Cancel or
    // Back cancels it.
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(C.getString(R.string.view_load_002));
        builder.setNegativeButton(C.getString(R.string.cancel), new SslCancelListener(this, sslErrorHandler));
        builder.setOnKeyListener(new SslKeyListener(this, sslErrorHandler));
        // Only the button or Back closes the dialog, so the handler always gets its cancel.
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // getRequestHeaders exists only from API 21, so older versions get no header change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String languageTag;
            Map<String, String> requestHeaders = webResourceRequest.getRequestHeaders();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the first entry of the user's locale list is used, for example
                // "en-US"; earlier versions use the single default locale.
                languageTag = LocaleList.getDefault().get(0).toLanguageTag();
            } else {
                languageTag = Locale.getDefault().toLanguageTag();
            }
            requestHeaders.put("Accept-Language", languageTag);
        }
        // The default handling returns null, so after the header is written the WebView loads the
        // request itself.
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }
}
