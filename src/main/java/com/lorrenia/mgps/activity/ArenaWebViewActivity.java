package com.lorrenia.mgps.activity;

import android.os.Bundle;

import com.BaseActivity;
import com.lorrenia.mgps.customview.LJWebView;

/**
 * A platform notice of the arena that is a web page: the page at the url extra.
 */
public class ArenaWebViewActivity extends BaseActivity {

    public static final String URL_EXTRA = "url";

    LJWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new LJWebView(this);
        setContentView(webView);
        webView.setJavaScriptEnabled(true);
        webView.loadPage(getIntent().getStringExtra(URL_EXTRA));
    }
}
