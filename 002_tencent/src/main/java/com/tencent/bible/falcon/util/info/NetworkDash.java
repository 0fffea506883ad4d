package com.tencent.bible.falcon.util.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.bible.falcon.Global;

/**
 * Reads the active network from ConnectivityManager for falcon's logs and keys.
 */
public final class NetworkDash {

    private NetworkDash() {
    }

    static NetworkInfo activeInfo() {
        try {
            ConnectivityManager cm = (ConnectivityManager) Global.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    public static NetworkState getNetworkState() {
        return new NetworkState(activeInfo());
    }

    public static String getBssid() {
        return Device.Network.Wifi.getBssid();
    }

    public static String getNetworkInfo() {
        NetworkInfo info = activeInfo();
        return info != null ? info.toString() : "no network";
    }

    public static String getDescription() {
        return getNetworkState().toString();
    }
}
