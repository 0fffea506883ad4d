/*
 * Produces a device identifier from one of three sources: the telephony device id when
 * READ_PHONE_STATE is granted, otherwise a Wi-Fi MAC address, otherwise a MAC read by scanning
 * network interfaces. The first id obtained is cached in a static field for the life of the
 * process. Missing permission or an exception returns "0" without caching it, so the next call
 * tries again.
 */
package com.tencent.bible.utils;

import static android.Manifest.permission.ACCESS_WIFI_STATE;
import static android.Manifest.permission.READ_PHONE_STATE;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.tencent.bible.utils.log.LogUtil;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Device 相关工具类
 */
public class DeviceUtil {

    /**
     * Holds the first id obtained, including the all-zero MAC placeholder; nothing shown here ever
     * clears it.
     */
    private static String cachedDeviceId = null;

    /**
     * 获取设备 id
     *
     * 默认使用 IMEI，如果无法获取，就使用 MAC 地址；
     * 如果没有权限或获取出错，就返回 0
     */
    public static String getDeviceId(Context mContext) {

        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }

        if (mContext.checkCallingOrSelfPermission(READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            try {
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null && tm.getDeviceId() != null) {
                    cachedDeviceId = tm.getDeviceId();
                } else {
                    // Without a telephony id, the MAC fallback is cached, even when it is the
                    // all-zero placeholder.
                    cachedDeviceId = getMacAddress(mContext);
                }

                return cachedDeviceId;

            } catch (Exception exception) {
                LogUtil.d(DeviceUtil.class.getSimpleName(), exception.getMessage(), exception);
            }
        }
        return "0";
    }


    private static String toHex(byte b) {

        // Integer.toHexString sign-extends negative bytes, so (byte)0xAB gives FFFFFFAB; prefixing
        // 00 and keeping the last two characters yields AB, and a byte of 5 yields 05.
        String value = "00" + Integer.toHexString(b).toUpperCase();
        return value.substring(value.length() - 2, value.length());
    }

    public static String getMacAddress(Context mContext) {

        // 获取 MAC 地址
        if (mContext.checkCallingOrSelfPermission(ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    String mac = info.getMacAddress();
                    if (mac != null && mac.length() > 0) {
                        return mac;
                    }
                }
            } catch (Exception exception) {
                LogUtil.d(DeviceUtil.class.getSimpleName(), exception.getMessage(), exception);
            }
        }

        // direct get MAC address from system
        String macStr = getLocalMacAddress();
        // An empty scan result becomes a fixed all-zero placeholder, so this method always returns
        // a non-empty string.
        return (macStr != null && macStr.length() > 0) ? macStr : "00-00-00-00-00-00";
    }

    public static String getLocalMacAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

            if (networkInterfaces != null) {

                Class<?> cls = Class.forName("java.net.NetworkInterface");
                Method method = cls.getMethod("getHardwareAddress");

                while (networkInterfaces.hasMoreElements()) {
                    NetworkInterface nif = networkInterfaces.nextElement();

                    // Interfaces with no hardware address give null, which fails the instanceof
                    // check, so the loop moves on to the next interface.
                    Object object = method.invoke(nif);

                    if (object instanceof byte[]) {
                        byte[] macBytes = (byte[]) object;
                        StringBuffer mac = new StringBuffer();

                        // Only the first interface with an address is used, with its bytes joined
                        // by hyphens. An empty array throws at the final append; the catch logs it
                        // and an empty string is returned.
                        for (int i = 0; i < macBytes.length - 1; ++i) {
                            mac.append(toHex(macBytes[i]));
                            mac.append("-");
                        }
                        mac.append(toHex(macBytes[macBytes.length - 1]));

                        return mac.toString();
                    }
                }
            }
        } catch (Exception exception) {
            LogUtil.d(DeviceUtil.class.getSimpleName(), exception.getMessage(), exception);
        }

        // An empty string means no interface with an address was found or an error occurred.
        return "";
    }
}
