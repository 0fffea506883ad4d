// Stand-in for the gamepad SDK's logger: hands on to android.util.Log.
package com.xj.gamesir.sdk.bluetooth;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
