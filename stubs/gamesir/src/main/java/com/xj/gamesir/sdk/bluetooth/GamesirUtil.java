// Stand-in for the gamepad SDK's helpers: the log tag and the gamepad name check.
package com.xj.gamesir.sdk.bluetooth;

public class GamesirUtil {

    public static final String LOGTAG = "GamesirSDK";

    /** A gamepad announces itself with a name starting with "Gamesir". */
    public static boolean checkHidDeviceName(String name) {
        return name != null && name.toLowerCase().startsWith("gamesir");
    }
}
