package com.tencent.bible.falcon.util.info;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

/**
 * Network facts falcon checks before and while it connects.
 */
public final class Device {

    private Device() {
    }

    /**
     * The active network.
     */
    public static final class Network {

        private Network() {
        }

        public static boolean isAvailable() {
            NetworkInfo info = NetworkDash.activeInfo();
            return info != null && info.isConnected();
        }

        public static boolean isNetworkAvailable() {
            return isAvailable();
        }

        public static boolean isMobile() {
            NetworkInfo info = NetworkDash.activeInfo();
            return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
        }

        public static boolean isWifi() {
            NetworkInfo info = NetworkDash.activeInfo();
            return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        }

        public static NetworkType getType() {
            return NetworkDash.getNetworkState().getType();
        }

        public static String getMobileInfo() {
            NetworkInfo info = NetworkDash.activeInfo();
            return info != null ? info.getSubtypeName() + "_" + info.getExtraInfo() : "mobile";
        }

        public static int getMobileSignalStrength() {
            return -1;
        }

        /**
         * The connected Wi-Fi network.
         */
        public static final class Wifi {

            private Wifi() {
            }

            public static String getBssid() {
                WifiInfo info = WifiDash.connectionInfo();
                return info != null ? info.getBSSID() : null;
            }

            public static String getInfo() {
                WifiInfo info = WifiDash.connectionInfo();
                return info != null ? info.toString() : "";
            }

            public static int getSignalStrength() {
                WifiInfo info = WifiDash.connectionInfo();
                return info != null ? info.getRssi() : 0;
            }
        }
    }
}
