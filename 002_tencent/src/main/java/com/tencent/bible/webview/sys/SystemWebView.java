package com.tencent.bible.webview.sys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.bible.webview.WebViewContext;
import com.tencent.bible.webview.plugin.WebViewPluginEngine;
import com.tencent.bible.webview.ui.BaseWebView;
import com.tencent.bible.webview.ui.IWebView;
import com.tencent.bible.webview.ui.IWebViewClient;
import com.tencent.bible.webview.ui.WebChromeClientProxy;
import com.tencent.bible.webview.ui.WebViewDownloadListener;

import java.util.Map;

/**
 * IWebView over android.webkit.WebView. Page loads end the owner's timeout, a failed page shows
 * its error view, and bridge URLs from trusted pages go to the JS plug-ins.
 */
public class SystemWebView implements IWebView {

    private final WebView webView;
    private final BaseWebView owner;
    private WebChromeClientProxy chromeClient;
    private IWebViewClient client;
    private WebViewContext webViewContext;
    private WebViewPluginEngine pluginEngine;
    private BaseWebView.onScrollChangedListener scrollListener;

    @SuppressLint("SetJavaScriptEnabled")
    public SystemWebView(Context context, BaseWebView owner) {
        this.owner = owner;
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        chromeClient = new WebChromeClientProxy(this);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new Client());
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public int getWebScrollY() {
        return webView.getScrollY();
    }

    /**
     * A javascript: URL runs in the current page, so it neither navigates nor changes getUrl().
     */
    @Override
    public void loadUrl(String url) {
        if (url != null && url.startsWith("javascript:") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(url.substring("javascript:".length()), null);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public void setCookie(String url, Map<String, String> cookies) {
        if (cookies == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            String value = cookie.getValue() == null ? "" : cookie.getValue();
            cookieManager.setCookie(url, cookie.getKey() + "=" + value + "; path=/");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        }
    }

    /** The given agent follows the system one, where pages look for it. */
    @Override
    public void setUserAgent(String userAgent) {
        WebSettings settings = webView.getSettings();
        String system = settings.getUserAgentString();
        settings.setUserAgentString(system == null ? userAgent : system + " " + userAgent);
    }

    @Override
    public void setDownloadListener(WebViewDownloadListener listener) {
        webView.setDownloadListener(listener);
    }

    @Override
    public void setWebChromeClient(WebChromeClientProxy proxy) {
        chromeClient = proxy;
        webView.setWebChromeClient(proxy);
    }

    @Override
    public WebChromeClientProxy getWebChromeClientProxy() {
        return chromeClient;
    }

    @Override
    public void setWebViewClient(IWebViewClient client, WebViewContext context, WebViewPluginEngine engine) {
        this.client = client;
        setPluginEngine(context, engine);
    }

    @Override
    public void setPluginEngine(WebViewContext context, WebViewPluginEngine engine) {
        this.webViewContext = context;
        this.pluginEngine = engine;
    }

    /** The listener declares no callbacks; it is kept for the page that set it. */
    @Override
    public void setOnScrollChangedListener(BaseWebView.onScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        webView.setVisibility(visibility);
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        webView.setLayerType(layerType, paint);
    }

    /** A bridge call counts only from a page the context trusts. */
    boolean handleJsRequest(String url) {
        if (pluginEngine == null || !WebViewPluginEngine.isJsRequest(url)) {
            return false;
        }
        if (webViewContext == null || webViewContext.isTrustedUrl(webView.getUrl())) {
            pluginEngine.handleJsRequest(url);
        }
        return true;
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (handleJsRequest(url)) {
                return true;
            }
            return client != null && client.shouldOverrideUrlLoading(SystemWebView.this, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (client != null) {
                client.onPageStarted(SystemWebView.this, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            owner.cancelTimeout();
            if (client != null) {
                client.onPageFinished(SystemWebView.this, url);
            }
        }

        /** Called for the main page only: the error view replaces it until a retry. */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            owner.cancelTimeout();
            owner.showErrorView();
            if (client != null) {
                client.onReceivedError(SystemWebView.this, errorCode, description, failingUrl);
            }
        }
    }
}
