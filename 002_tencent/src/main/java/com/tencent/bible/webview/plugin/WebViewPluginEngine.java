package com.tencent.bible.webview.plugin;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.webview.ui.IWebView;
import com.tencent.bible.webview.ui.WebViewContainer;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runs the page's calls to native plug-ins. A page calls by loading
 * {@code jsbridge://<plugin>/<method>?p=<JSON body>} (or name=value pairs in place of p); each
 * registered plug-in is asked in turn until one handles it. A plug-in answers by calling back a
 * JS function the page named.
 */
public class WebViewPluginEngine {

    private static final String TAG = "WebViewPluginEngine";
    public static final String SCHEME = "jsbridge";

    private static final List<Class<? extends AnalyzeJSONPlugin>> pluginClasses = new ArrayList<>();

    private final List<AnalyzeJSONPlugin> plugins = new ArrayList<>();

    /** Each engine made later gets one instance of the class. Registering twice has no effect. */
    public static void registerPlugin(Class<? extends AnalyzeJSONPlugin> pluginClass) {
        synchronized (pluginClasses) {
            if (!pluginClasses.contains(pluginClass)) {
                pluginClasses.add(pluginClass);
            }
        }
    }

    public WebViewPluginEngine(WebViewContainer host, IWebView webView) {
        synchronized (pluginClasses) {
            for (Class<? extends AnalyzeJSONPlugin> pluginClass : pluginClasses) {
                try {
                    AnalyzeJSONPlugin plugin = pluginClass.newInstance();
                    plugin.attach(host, webView);
                    plugins.add(plugin);
                } catch (Exception e) {
                    LogUtil.error(TAG, "cannot create " + pluginClass.getName(), e);
                }
            }
        }
    }

    /** @return this engine's instance of the class, or null when it is not registered. */
    public <T extends AnalyzeJSONPlugin> T getPlugin(Class<T> pluginClass) {
        for (AnalyzeJSONPlugin plugin : plugins) {
            if (pluginClass.isInstance(plugin)) {
                return pluginClass.cast(plugin);
            }
        }
        return null;
    }

    public static boolean isJsRequest(String url) {
        return url != null && url.regionMatches(true, 0, SCHEME + "://", 0, SCHEME.length() + 3);
    }

    /**
     * @return whether a plug-in handled the call. A malformed body is handled by none.
     */
    public boolean handleJsRequest(String url) {
        if (!isJsRequest(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String pluginName = uri.getHost();
        Object[] args = uri.getPathSegments().toArray();
        HashMap<String, String> query = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            query.put(name, uri.getQueryParameter(name));
        }
        JSONObject body;
        try {
            String json = query.get("p");
            body = TextUtils.isEmpty(json) ? new JSONObject(query) : new JSONObject(json);
        } catch (Exception e) {
            LogUtil.error(TAG, "bad body in " + url, e);
            return false;
        }
        for (AnalyzeJSONPlugin plugin : plugins) {
            if (plugin.handleJsRequest(url, pluginName, args, query, body)) {
                return true;
            }
        }
        LogUtil.info(TAG, "no plug-in handled " + url);
        return false;
    }
}
