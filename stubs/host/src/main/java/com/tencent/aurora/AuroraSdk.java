// Stand-in for the host game's aurora SDK entry: reports the SDK version.
package com.tencent.aurora;

public class AuroraSdk {
    public static int getVersionCode() {
        return 1;
    }

    public static String getVersionName() {
        return "1.0-stand-in";
    }
}
