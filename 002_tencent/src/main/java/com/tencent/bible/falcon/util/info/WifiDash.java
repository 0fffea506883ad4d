package com.tencent.bible.falcon.util.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.bible.falcon.Global;

/**
 * The connected Wi-Fi network as WifiManager reports it.
 */
public final class WifiDash {

    private WifiDash() {
    }

    static WifiInfo connectionInfo() {
        try {
            WifiManager wm = (WifiManager) Global.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm != null ? wm.getConnectionInfo() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getSsid() {
        WifiInfo info = connectionInfo();
        String ssid = info != null ? info.getSSID() : null;
        return ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid) ? null : ssid;
    }
}
