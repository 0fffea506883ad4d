package com.tencent.bible.utils;

import android.os.Build;

public class PlatformUtil {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
