package com.tencent.bible.webview.plugin;

import android.os.Looper;

import com.tencent.bible.webview.ui.IWebView;
import com.tencent.bible.webview.ui.WebViewContainer;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * A JS plug-in: gets the page's calls with their arguments parsed, and answers by calling back
 * the page.
 */
public abstract class AnalyzeJSONPlugin {

    private WebViewContainer host;
    private IWebView webView;

    void attach(WebViewContainer host, IWebView webView) {
        this.host = host;
        this.webView = webView;
    }

    /**
     * @param action the whole call URL
     * @param plugin the plug-in name the page called
     * @param args the method name, then any further path parts
     * @param query the URL's parameters
     * @param body the JSON body
     * @return true when this plug-in handled the call
     */
    protected boolean handleJsRequest(String action, String plugin, Object[] args,
                                      HashMap<String, String> query, JSONObject body) {
        return false;
    }

    /** The screen that shows the page. */
    protected WebViewContainer getHost() {
        return host;
    }

    /**
     * Calls the page's function with one argument, given as JS source (e.g. a quoted string).
     */
    protected void callJs(String callback, String argument) {
        final String script = "javascript:" + callback + "(" + argument + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(script);
        } else {
            webView.getView().post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(script);
                }
            });
        }
    }
}
