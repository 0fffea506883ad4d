package com.tencent.bible.webview.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The chrome client of an IWebView: hands title, progress and JS alerts to the page's
 * WebViewUILogic, and shows a page's full-screen video in the video layout.
 */
public class WebChromeClientProxy extends WebChromeClient {

    private final IWebView webView;
    private WebViewUILogic uiLogic;
    private ViewGroup videoLayout;
    private View customView;
    private CustomViewCallback customViewCallback;

    public WebChromeClientProxy(IWebView webView) {
        this.webView = webView;
    }

    public void setUILogic(WebViewUILogic uiLogic) {
        this.uiLogic = uiLogic;
    }

    public void setVideoLayout(ViewGroup videoLayout) {
        this.videoLayout = videoLayout;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (uiLogic != null) {
            uiLogic.onProgressChanged(webView, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (uiLogic != null) {
            uiLogic.onReceivedTitle(webView, title);
        }
    }

    /**
     * An alert the page logic shows itself is confirmed at once, so the page goes on running.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (uiLogic != null && uiLogic.onJsAlert(webView, url, message)) {
            result.confirm();
            return true;
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (videoLayout == null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        videoLayout.addView(view, new ViewGroup.LayoutParams(-1, -1));
        videoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        if (customView != null) {
            videoLayout.removeView(customView);
            videoLayout.setVisibility(View.GONE);
            customView = null;
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }
}
