package com.tencent.bible.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.bible.webview.WebViewContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameWebViewTest {

    static class TestContext implements WebViewContext {
        @Override public void startActivity(Intent intent) { }
        @Override public void startActivityForResult(Intent intent, int requestCode) { }
        @Override public boolean isTrustedUrl(String url) { return true; }
        @Override public boolean shouldSetCookies(String url) { return false; }
        @Override public View createEmptyView(Context context, String message) { return new TextView(context); }
        @Override public String processUrl(String url) { return url; }
        @Override public String getVersionInfo() { return "V1"; }
        @Override public HashMap<String, String> getCookieParams(String url) { return new HashMap<>(); }
    }

    private static GameWebView newWebView() {
        GameWebView view = new GameWebView(RuntimeEnvironment.getApplication());
        view.setWebViewContext(new TestContext());
        return view;
    }

    @Test
    public void pageThatNeverFinishesShowsErrorViewWhichRetries() {
        GameWebView view = newWebView();
        view.loadUrl("https://game.qq.com/a");
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);

        assertEquals("error view added over the page", 2, view.getChildCount());
        View error = view.getChildAt(1);
        assertEquals(View.VISIBLE, error.getVisibility());

        error.performClick();
        ShadowWebView web = shadowOf((WebView) view.getWebView().getView());
        assertEquals(1, web.getReloadInvocations());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void finishedPageEndsTheTimeout() {
        GameWebView view = newWebView();
        ShadowWebView web = shadowOf((WebView) view.getWebView().getView());
        web.performSuccessfulPageLoadClientCallbacks();
        view.loadUrl("https://game.qq.com/a");
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);

        assertEquals("no error view", 1, view.getChildCount());
    }
}
