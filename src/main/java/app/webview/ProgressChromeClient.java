/*
 * Forwards WebView load progress, from 0 to 100, to WebViewActivity.updateProgress as each change
 * arrives.
 */
package app.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obrafen.familytracker.logic.common.WebViewActivity;

public class ProgressChromeClient extends WebChromeClient {
    public final WebViewActivity activity;

    public ProgressChromeClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        WebViewActivity.updateProgress(activity, newProgress);
    }
}
