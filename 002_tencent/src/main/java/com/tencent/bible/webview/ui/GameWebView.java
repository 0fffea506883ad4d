package com.tencent.bible.webview.ui;

import android.content.Context;

import com.tencent.bible.webview.sys.SystemWebView;

/**
 * The app's web view: a BaseWebView over the system android.webkit.WebView.
 */
public class GameWebView extends BaseWebView {

    /** The engine the page runs in; the same object as getWebView(). */
    public IWebView webViewImpl;

    public GameWebView(Context context) {
        super(context);
        webViewImpl = getWebView();
    }

    @Override
    protected IWebView createWebView(Context context) {
        return new SystemWebView(context, this);
    }

    /** Pages here always run in the system web view; there is no other engine to leave. */
    public void forceSystemWebView() {
    }
}
