/*
 * Static helpers used when building requests: URL cleanup and authority parsing, proxy selection
 * from per-request options, and creation of the HTTP agent, which is always an OkHttpAgent.
 */
package com.tencent.bible.net.http;

import android.content.Context;
import android.net.Proxy;

import com.tencent.bible.net.http.okhttp.OkHttpAgent;
import com.tencent.bible.net.http.strategy.ProxyStrategy;
import com.tencent.bible.utils.AssertUtil;
import com.tencent.bible.utils.NetworkUtil;
import com.tencent.bible.utils.log.LogUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtil {

    /**
     * Per-request settings: the proxy strategy starts at DEFAULT and keep-alive is on.
     */
    public static final class RequestOptions {

        public ProxyStrategy proxyStrategy = ProxyStrategy.DEFAULT;
        public boolean keepAlive = true;
    }

    private static boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    public static String normalizeUrl(String url) {
        AssertUtil.assertTrue(url != null);
        url = url.trim();
        url = url.replace(" ", "");
        int i = url.indexOf('#');
        if (i > 0) {
            url = url.substring(0, i);
        }
        return url;
    }

    public static String getAuthority(String urlString) throws MalformedURLException {
        AssertUtil.assertTrue(urlString != null);
        return new URL(urlString).getAuthority();
    }

    /**
     * @return null if no proxy available
     */
    public static NetworkUtil.NetworkProxy getProxy(Context context, RequestOptions options) {
        // Null options, or any strategy other than FORCE_PROXY, mean no proxy.
        boolean useProxy = options != null && options.proxyStrategy == ProxyStrategy.FORCE_PROXY;
        if(!useProxy) {
            return null;
        }
        // Mobile networks take the proxy from NetworkUtil; other networks use Android's system
        // default host and port.
        NetworkUtil.NetworkProxy proxy = NetworkUtil.isMobileNetwork(context)
                ? NetworkUtil.getProxy(context, false)
                : new NetworkUtil.NetworkProxy(Proxy.getDefaultHost(), Proxy.getDefaultPort());
        if(proxy != null) {
            LogUtil.info("HttpUtil",
                    "use proxy[host:" + proxy.host + ",port:" + proxy.port + "]");
        }

        return proxy;
    }

    public static IHttpAgent createAgent(Context context, ClientOptions options) {
        return new OkHttpAgent(context, options);
    }
}
