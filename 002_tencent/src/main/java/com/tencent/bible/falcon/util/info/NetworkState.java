package com.tencent.bible.falcon.util.info;

import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Snapshot of the active network: its type, speed class and APN.
 */
public class NetworkState {

    /**
     * The access point name of a mobile network ("" elsewhere).
     */
    public static class ApnInfo {
        private final String apn;

        ApnInfo(String apn) {
            this.apn = apn == null ? "" : apn;
        }

        public String getApn() {
            return apn;
        }
    }

    private final NetworkType type;
    private final ApnInfo apnInfo;

    NetworkState(NetworkInfo info) {
        apnInfo = new ApnInfo(info != null ? info.getExtraInfo() : null);
        if (info == null || !info.isConnected()) {
            type = NetworkType.NONE;
        } else if (info.getType() == android.net.ConnectivityManager.TYPE_WIFI) {
            type = NetworkType.WIFI;
        } else if (info.getType() == android.net.ConnectivityManager.TYPE_ETHERNET) {
            type = NetworkType.ETHERNET;
        } else if (info.getType() == android.net.ConnectivityManager.TYPE_MOBILE) {
            type = mobileType(info.getSubtype());
        } else {
            type = NetworkType.OTHERS;
        }
    }

    private static NetworkType mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_4G;
            default:
                return NetworkType.MOBILE_3G;
        }
    }

    public NetworkType getType() {
        return type;
    }

    public boolean isFastNetwork() {
        return type == NetworkType.WIFI || type == NetworkType.ETHERNET;
    }

    public boolean isFastMobileNetwork() {
        return type == NetworkType.MOBILE_4G;
    }

    public boolean isSlowNetwork() {
        return type == NetworkType.MOBILE_2G;
    }

    public ApnInfo getApnInfo() {
        return apnInfo;
    }

    @Override
    public String toString() {
        return "NetworkState{" + type + ", apn=" + apnInfo.getApn() + "}";
    }
}
