package com.tencent.mtgp.webview.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.bible.router.ui.CustomUIRouterHandler;
import com.tencent.bible.router.ui.Routers;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.webview.WebViewContext;
import com.tencent.bible.webview.plugin.WebViewPluginEngine;
import com.tencent.bible.webview.ui.GameWebView;
import com.tencent.bible.webview.ui.IActionBarHelper;
import com.tencent.bible.webview.ui.WebViewContainer;
import com.tencent.bible.webview.ui.WebViewUILogic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/** A page's bridge calls reach the first commit's plug-ins through the web view's client. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Retention(RetentionPolicy.RUNTIME)
    @interface NativePage {
    }

    @NativePage
    static class DetailPage {
    }

    private GameWebView webView;
    private Uri opened;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        TransformContext.setContext(app);
        WebViewPluginEngine.registerPlugin(OpenNativePlugin.class);
        WebViewContext context = new WebViewContext() {
            @Override public void startActivity(Intent intent) { }
            @Override public void startActivityForResult(Intent intent, int requestCode) { }
            @Override public boolean isTrustedUrl(String url) { return url.startsWith("https://game.qq.com/"); }
            @Override public boolean shouldSetCookies(String url) { return false; }
            @Override public View createEmptyView(Context context, String message) { return new TextView(context); }
            @Override public String processUrl(String url) { return url; }
            @Override public String getVersionInfo() { return "V1"; }
            @Override public HashMap<String, String> getCookieParams(String url) { return null; }
        };
        WebViewContainer container = new WebViewContainer() {
            @Override public void openBrowser(Context context, String url) { }
            @Override public void finish() { }
            @Override public void startActivity(Intent intent) { }
            @Override public void startActivityForResult(Intent intent, int requestCode) { }
            @Override public IActionBarHelper getActionBarHelper() { return null; }
        };
        webView = new GameWebView(app);
        new WebViewUILogic(context, container, webView).onCreate(null);
        Routers.map("game://detail/:id", DetailPage.class.getName());
        Routers.registeCustomUIRouterHandler(NativePage.class, new CustomUIRouterHandler() {
            @Override
            public void handleCustomUIOpen(Context c, Object state, Uri data, Class target, Bundle extras, int requestCode) {
                opened = data;
            }
        });
    }

    private boolean call(String pageUrl, String bridgeUrl) {
        webView.loadUrl(pageUrl);
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = (WebView) webView.getWebView().getView();
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, bridgeUrl);
    }

    @Test
    public void openNativeOpensTheRouteOnlyFromATrustedPage() {
        String bridge = "jsbridge://open/openNative?url=" + Uri.encode("game://detail/7");
        assertEquals(true, call("https://evil.example.com/", bridge));
        assertNull("untrusted page", opened);

        call("https://game.qq.com/news", bridge);
        assertEquals(Uri.parse("game://detail/7"), opened);
    }
}
