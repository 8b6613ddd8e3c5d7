/*
 * Stacks a thin horizontal progress bar above a WebView; the chrome client set in the constructor
 * moves the bar with page load progress and hides it at 100. Most other methods pass settings, a
 * client, a script bridge and URLs through to the inner WebView.
 */
package com.lorrenia.mgps.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A web view with a thin loading bar above it. The page's script reaches the object given to
 * addJavascriptInterface under the name "papa", as in the other web screens.
 */
public class LJWebView extends LinearLayout {

    /** The JS bridge name the pages use. */
    public static final String JS_NAME = "papa";

    /** A screen whose methods the page may call; it hands itself in with setMethodListenter. */
    public interface FindMethod {
        void noMethod();

        void onShowCustomView(android.view.View view, WebChromeClient.CustomViewCallback callback, WebChromeClient fromwhere);

        void onHideCustomView();

        void showMainWebview();
    }

    private final ProgressBar progressBar;
    private final WebView webView;
    private FindMethod methodListener;

    public LJWebView(Context context) {
        this(context, null);
    }

    public LJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The horizontal style gives a determinate bar, and max 100 matches the 0 to 100 progress
        // WebChromeClient reports.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The height 4 is in raw pixels; setBarHeight changes it later.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4));
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Setting another chrome client on getWebView() would replace this one and stop the bar.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // At 100 the bar goes GONE and the page moves up into its space; a later load
                // reporting, say, 10 shows it again.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    public void setBarHeight(int height) {
        // The params exist because the constructor added the bar with them; requestLayout applies
        // the new height in pixels.
        progressBar.getLayoutParams().height = height;
        progressBar.requestLayout();
    }

    private WebSettings settings() {
        return webView.getSettings();
    }

    public void setUseWideViewPort(boolean use) {
        settings().setUseWideViewPort(use);
    }

    public void setSupportZoom(boolean support) {
        settings().setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        settings().setBuiltInZoomControls(enabled);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setJavaScriptEnabled(boolean enabled) {
        settings().setJavaScriptEnabled(enabled);
    }

    /**
     * Takes a WebSettings cache mode constant such as LOAD_DEFAULT.
     */
    public void setCacheMode(int mode) {
        settings().setCacheMode(mode);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object) {
        // The page's script reaches the object under JS_NAME, as window.papa.
        webView.addJavascriptInterface(object, JS_NAME);
    }

    public void addJsInterface(Object object) {
        // Same as addJavascriptInterface.
        addJavascriptInterface(object);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadPage(String url) {
        // Same as loadUrl.
        loadUrl(url);
    }

    public void setMethodListenter(FindMethod listener) {
        methodListener = listener;
    }
}
