// Stand-in for the gamepad SDK's input device helper: rescans the input devices for gamepads.
package com.xj.gamesir.sdk.bluetooth;

import android.content.Context;
import android.view.InputDevice;

public class InputDeviceUtil {

    public static void updateInputDeviceList(Context context) {
        int gamepads = 0;
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            if (device != null && (device.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
                gamepads++;
            }
        }
        LogUtil.e(GamesirUtil.LOGTAG, "input gamepads: " + gamepads);
    }
}
