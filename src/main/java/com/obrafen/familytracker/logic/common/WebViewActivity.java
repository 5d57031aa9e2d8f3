/*
 * Shows a web page in a WebView, taken either from a URL or from an inline HTML string that arrive
 * as the "acURL" and "acHtml" extras. onCreate reads both values, configures the WebView, attaches
 * a ProgressChromeClient and a ContentWebViewClient that each receive this activity, and then
 * calls loadContent. onNewIntent and a recreated activity reach the same loadContent path. The
 * static updateProgress and getProgressBar let outside code reach the progress bar, which stays
 * visible until a progress of 100 hides it.
 */
package com.obrafen.familytracker.logic.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.log.core.Logger;
import app.webview.ContentWebViewClient;
import app.webview.ProgressChromeClient;
import app.ui.NavigationActivity;

import com.position.familytracker.R;

/**
 * 网页功能Activity
 */
public class WebViewActivity extends NavigationActivity {

    public WebView webView;

    public ProgressBar progressBar;

    public String url = null;
    public String html = null;

    /**
     * A progress of 100 hides the bar and any other value shows it with that value, so 40 shows
     * the bar at 40 and a later 100 removes it. Nothing happens while the bar has not been found
     * yet.
     */
    public static void updateProgress(WebViewActivity activity, int progress) {
        if(activity.progressBar != null) {
            if (progress == 100) {
                activity.progressBar.setVisibility(View.GONE);
            } else {
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressBar.setProgress(progress);
            }
        }
    }

    public static ProgressBar getProgressBar(WebViewActivity activity){
        return activity.progressBar;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_webview);
        // Saved state (written by onSaveInstanceState) is read in preference to the launching
        // intent. Either value may come back null.
        if(savedInstanceState != null) {
            url = savedInstanceState.getString("acURL");
            html = savedInstanceState.getString("acHtml");
        } else if(getIntent() != null) {
            url = getIntent().getStringExtra("acURL");
            html = getIntent().getStringExtra("acHtml");
        }

        progressBar = findViewById(R.id.web_view_progressbar);

        webView = findViewById(R.id.webview_webview);
        WebSettings webSettings = webView.getSettings();

        //User-agent添加内容
        String userAgent = webSettings.getUserAgentString();
        userAgent = userAgent + " OpenClient/37";
        webSettings.setUserAgentString(userAgent);
        // The logged string is the WebView's default user agent followed by " OpenClient/37".
        Logger.instance.log("UserAgentString : " + webSettings.getUserAgentString());
        // JavaScript and DOM storage are on, and file and content access are allowed, but pages
        // loaded from file URLs may not read other files or cross-origin content.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // API 20及以下，提高渲染优先级
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        // Wide viewport together with overview mode opens pages zoomed out to fit the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // From API 21 an HTTPS page may not load HTTP subresources; the same setting is applied
        // again after the chrome client is attached.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebChromeClient(new ProgressChromeClient(this));

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new ContentWebViewClient(this));
        loadContent();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and leaves the activity only when no
        // earlier page exists.
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the current page and swaps in a blank one, then destroys the view before the
        // reference is dropped.
        if(webView != null) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, so a recreated screen shows the same page.
        outState.putString("acURL", url);
        outState.putString("acHtml", html);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the first non-null extra, checked in the order URL then HTML, replaces its field;
        // an intent with neither returns without reloading.
        String newUrl = intent.getStringExtra("acURL");
        String newHtml = intent.getStringExtra("acHtml");
        if(newUrl != null) {
            url = newUrl;
        } else if(newHtml != null) {
            html = newHtml;
        } else {
            return;
        }
        loadContent();
    }

    /**
     * A non-empty url always wins over html, and with both null or empty nothing is loaded and the
     * WebView keeps its current page. For example, url "" with html "<p>x</p>" loads that HTML as
     * UTF-8 text/html.
     */
    public final void loadContent() {
        if(!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if(!TextUtils.isEmpty(html)) {
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }
}
