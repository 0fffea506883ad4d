package com.tencent.bible.webview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;

/**
 * What the web view needs from the app: where to start activities, which pages are trusted and
 * get the login cookies, the cookie values, the error view, URL rewriting and the version tag.
 * BaseWebView asks by needCookie, getCookie and createErrorView; they hand on to the names the
 * app's context implements.
 */
public interface WebViewContext {

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    /** Whether a page at this URL may call the JS plug-ins. */
    boolean isTrustedUrl(String url);

    boolean shouldSetCookies(String url);

    default boolean needCookie(String url) {
        return shouldSetCookies(url);
    }

    /** The view shown over the page when it fails to load; tapping it retries. */
    View createEmptyView(Context context, String message);

    default View createErrorView(Context context, String message) {
        return createEmptyView(context, message);
    }

    String processUrl(String url);

    /** Added to the user agent, so pages can tell the app and its version. */
    String getVersionInfo();

    HashMap<String, String> getCookieParams(String url);

    default HashMap<String, String> getCookie(String url) {
        return getCookieParams(url);
    }
}
