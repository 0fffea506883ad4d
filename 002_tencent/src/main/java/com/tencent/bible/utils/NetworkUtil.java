package com.tencent.bible.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

/**
 * The device's current network: whether there is one, its kind, and the proxy of a mobile network.
 */
public class NetworkUtil {

    public static class NetworkProxy {
        public final String host;
        public final int port;

        public NetworkProxy(String host, int port) {
            this.host = host;
            this.port = port;
        }
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiNetwork(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** "none", "wifi", "mobile" or the kind Android names (e.g. "ethernet"). */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase();
    }

    public static String getNetworkType(Context context) {
        return getNetworkTypeName(context);
    }

    /** The network kind plus its subtype for a mobile network, e.g. "mobile_LTE". */
    public static String getNetworkInfo(Context context) {
        NetworkInfo info = activeInfo(context);
        String type = getNetworkTypeName(context);
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
                && !TextUtils.isEmpty(info.getSubtypeName())) {
            return type + "_" + info.getSubtypeName();
        }
        return type;
    }

    /**
     * The proxy the system gives the mobile network, or null when it has none.
     *
     * @param withDefault also use the system's default proxy when the network has none of its own
     */
    @SuppressWarnings("deprecation")
    public static NetworkProxy getProxy(Context context, boolean withDefault) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (!TextUtils.isEmpty(host)) {
            return new NetworkProxy(host, StringUtils.parseInt(port, 80));
        }
        if (withDefault && !TextUtils.isEmpty(Proxy.getDefaultHost())) {
            return new NetworkProxy(Proxy.getDefaultHost(), Proxy.getDefaultPort());
        }
        return null;
    }
}
