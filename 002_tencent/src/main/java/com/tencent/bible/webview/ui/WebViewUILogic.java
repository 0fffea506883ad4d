package com.tencent.bible.webview.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.webview.WebViewContext;
import com.tencent.bible.webview.plugin.WebViewPluginEngine;

/**
 * Wires a GameWebView to its context, container and JS plug-ins, and receives the page's events.
 * Subclasses override the hooks to drive their own screen.
 */
public class WebViewUILogic implements IWebViewClient {

    private static final String TAG = "WebViewUILogic";

    protected final WebViewContext webViewContext;
    protected final WebViewContainer container;
    protected final GameWebView gameWebView;

    /** Set by onCreate, with one instance of each registered plug-in. */
    public WebViewPluginEngine pluginEngine;

    public WebViewUILogic(WebViewContext context, WebViewContainer container, GameWebView webView) {
        this.webViewContext = context;
        this.container = container;
        this.gameWebView = webView;
    }

    /**
     * Must run before loadUrl: the context decides cookies and the plug-ins answer the page's calls.
     */
    public void onCreate(Bundle savedInstanceState) {
        pluginEngine = new WebViewPluginEngine(container, gameWebView.getWebView());
        gameWebView.setWebViewContext(webViewContext);
        gameWebView.setPluginEngine(pluginEngine);
        gameWebView.setWebViewClient(this, webViewContext, pluginEngine);
        WebChromeClientProxy chromeClient = gameWebView.getWebView().getWebChromeClientProxy();
        if (chromeClient == null) {
            chromeClient = new WebChromeClientProxy(gameWebView.getWebView());
            gameWebView.setChromeClient(chromeClient);
        }
        chromeClient.setUILogic(this);
        if (webViewContext != null) {
            gameWebView.setUserAgent(webViewContext.getVersionInfo());
        }
    }

    public void loadUrl(String url) {
        gameWebView.loadUrl(url);
    }

    /** Stops the page and its pending timeout. */
    public void onDestroy() {
        gameWebView.cancelTimeout();
        gameWebView.resetWebView();
    }

    /** No plug-in here starts an activity for a result, so results are only logged. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug(TAG, "onActivityResult request=" + requestCode + " result=" + resultCode);
    }

    /** @return true when the message was shown; the page's alert is then confirmed. */
    protected boolean onJsAlert(IWebView webView, String url, String message) {
        return false;
    }

    @Override
    public void onPageStarted(IWebView webView, String url, Bitmap favicon) {
    }

    /**
     * A link carrying openNewWeb=true opens as a new page; a link that is no web page (market:,
     * tel:, an app's scheme) goes to the app that handles it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(IWebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            if (uri.isHierarchical() && "true".equals(uri.getQueryParameter("openNewWeb"))) {
                container.openBrowser(webView.getView().getContext(), url);
                return true;
            }
            return false;
        }
        if (scheme == null || "javascript".equalsIgnoreCase(scheme) || "about".equalsIgnoreCase(scheme)
                || "file".equalsIgnoreCase(scheme) || "data".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            webViewContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            LogUtil.error(TAG, "no app for " + url, e);
        }
        return true;
    }

    @Override
    public void onPageFinished(IWebView webView, String url) {
    }

    @Override
    public void onReceivedError(IWebView webView, int errorCode, String description, String failingUrl) {
        LogUtil.info(TAG, "onReceivedError " + errorCode + " " + description + " " + failingUrl);
    }

    /** @return the title the screen shows. */
    public String onReceivedTitle(IWebView webView, String title) {
        return title;
    }

    public void onProgressChanged(IWebView webView, int progress) {
    }
}
