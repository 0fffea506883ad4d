package com.tencent.bible.net.http.okhttp.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies of the http client. Persistent cookies are kept in shared preferences as their
 * Set-Cookie text, one entry per name, domain and path; session cookies live in memory only.
 */
public class PersistentCookieStore {

    private final SharedPreferences prefs;
    private final Map<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("bible_http_cookies", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String text = String.valueOf(entry.getValue());
            int split = text.indexOf('\n');
            HttpUrl origin = split > 0 ? HttpUrl.parse(text.substring(0, split)) : null;
            Cookie cookie = origin != null ? Cookie.parse(origin, text.substring(split + 1)) : null;
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    public void add(HttpUrl url, Cookie cookie) {
        String key = cookie.name() + "@" + cookie.domain() + cookie.path();
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            cookies.remove(key);
            prefs.edit().remove(key).apply();
            return;
        }
        cookies.put(key, cookie);
        if (cookie.persistent()) {
            prefs.edit().putString(key, url + "\n" + cookie).apply();
        }
    }

    public List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<Cookie>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies.values()) {
            if (cookie.expiresAt() >= now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
