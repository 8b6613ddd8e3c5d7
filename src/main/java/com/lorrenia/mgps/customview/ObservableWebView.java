package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The WebView of the in-app web pages (WebVewFragment's webView). */
public class ObservableWebView extends WebView {

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
