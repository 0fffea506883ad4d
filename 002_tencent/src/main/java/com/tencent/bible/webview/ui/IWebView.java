package com.tencent.bible.webview.ui;

import android.graphics.Paint;
import android.view.View;

import com.tencent.bible.webview.WebViewContext;
import com.tencent.bible.webview.plugin.WebViewPluginEngine;

import java.util.Map;

/**
 * A web view engine as BaseWebView and the pages' controllers use it.
 */
public interface IWebView {

    View getView();

    int getWebScrollY();

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> headers);

    void reload();

    void stopLoading();

    void clearHistory();

    /** Sets each name=value pair as a cookie for the URL's host. */
    void setCookie(String url, Map<String, String> cookies);

    void setUserAgent(String userAgent);

    void setDownloadListener(WebViewDownloadListener listener);

    void setWebChromeClient(WebChromeClientProxy proxy);

    WebChromeClientProxy getWebChromeClientProxy();

    void setWebViewClient(IWebViewClient client, WebViewContext context, WebViewPluginEngine engine);

    void setPluginEngine(WebViewContext context, WebViewPluginEngine engine);

    void setOnScrollChangedListener(BaseWebView.onScrollChangedListener listener);

    void setVisibility(int visibility);

    String getTitle();

    String getUrl();

    boolean canGoBack();

    boolean canGoForward();

    void goBack();

    void goForward();

    void setLayerType(int layerType, Paint paint);
}
