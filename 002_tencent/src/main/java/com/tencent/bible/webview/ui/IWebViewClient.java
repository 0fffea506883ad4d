package com.tencent.bible.webview.ui;

import android.graphics.Bitmap;

/**
 * Page load events of an IWebView.
 */
public interface IWebViewClient {

    void onPageStarted(IWebView webView, String url, Bitmap favicon);

    void onPageFinished(IWebView webView, String url);

    void onReceivedError(IWebView webView, int errorCode, String description, String failingUrl);

    /** @return true when the app handled the URL and the web view must not load it. */
    boolean shouldOverrideUrlLoading(IWebView webView, String url);
}
