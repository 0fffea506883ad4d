package com.tencent.bible.falcon.util.info;

import android.provider.Settings;

import com.tencent.bible.falcon.Global;

/**
 * The device id falcon sends at login: ANDROID_ID, or "unknown" when there is none.
 */
public final class DeviceDash {

    private static final DeviceDash INSTANCE = new DeviceDash();

    private DeviceDash() {
    }

    public static DeviceDash getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(Global.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.length() == 0 ? "unknown" : id;
    }
}
