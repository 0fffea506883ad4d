package com.xj.gamesir.sdk.floatwindow;

/**
 * Settings of the gamepad connection float window.
 */
public class FloatWindowConfig {

    /** After the big window is hidden, a small icon stays on screen to open it again. */
    public static boolean displayConnectIcon = true;

    /** HID is the mode to recommend when the device has no Bluetooth LE. */
    private static boolean recommendHID = true;

    public static boolean getRecommendHID() {
        return recommendHID;
    }
}
