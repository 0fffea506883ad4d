/*
 * A process-wide table of numeric network settings, keyed by name and filled with defaults when it
 * is first created. The times are in milliseconds. Callers can override a setting with putSetting
 * and read one with getSettingOr or getSetting. The ConcurrentHashMap lets threads read and write
 * it without locking.
 */
package com.tencent.bible.falcon.config;

import android.text.TextUtils;

import com.tencent.bible.falcon.data.Const;

import java.util.concurrent.ConcurrentHashMap;

public class Settings {
    private static volatile Settings instance;

    private static String className = Settings.class.getName();

    private ConcurrentHashMap<String, Long> settings = new ConcurrentHashMap<>();

    /**
     * For example HeartbeatTime is 270,000 ms, which is 4.5 minutes, and MaxPacketSize is
     * 2,097,152 bytes.
     */
    private Settings() {
        settings.put("HeartbeatTimeIdle", Const.HeartBeat.longInterval);
        settings.put("HeartbeatTime", 270 * 1000L);
        settings.put("ConnectionCount", 2L);
        settings.put("RecvTimeout", 20 * 1000L);
        settings.put("SendTimeout", 20 * 1000L);
        settings.put("RequestTimeout", 30 * 1000L);
        settings.put("MaxPacketSize", 2 * 1024 * 1024L);
        settings.put("ConnectTimeout", 20 * 1000L);
        settings.put("DNSTimeout", 20 * 1000L);
    }

    public static Settings getInstance() {
        if (instance == null) {
            synchronized (Settings.class) {
                if (instance == null) {
                    instance = new Settings();
                }
            }
        }
        return instance;
    }

    /**
     * An empty or null key is ignored instead of being stored.
     */
    public void putSetting(String key, long value) {
        if (!TextUtils.isEmpty(key)) {
            settings.put(key, value);
        }
    }

    /**
     * Returns defaultValue for an empty key or for a name that was never put.
     */
    public long getSettingOr(String key, long defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            if (settings != null) {
                Long value = settings.get(key);
                if (value != null) {
                    return value;
                }
            }
        }
        return defaultValue;
    }

    /**
     * A name that is not known reads as 0, which a caller cannot tell apart from a stored 0.
     */
    public long getSetting(String key) {
        return getSettingOr(key, 0L);
    }
}
