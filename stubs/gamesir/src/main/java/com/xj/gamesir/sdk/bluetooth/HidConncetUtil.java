// Stand-in for the gamepad SDK's HID helper: lists the gamepads connected in HID mode.
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;

public class HidConncetUtil {

    public interface GetHidConncetListListener {
        void getSuccess(ArrayList<BluetoothDevice> devicelist);
    }

    public HidConncetUtil(Context context) {
    }

    public void getHidConncetList(GetHidConncetListListener listener) {
        ArrayList<BluetoothDevice> list = new ArrayList<BluetoothDevice>();
        BluetoothDevice device = BluetoothInstance.getInstance().getConnected(BluetoothInstance.MODE_HID);
        if (device != null) {
            list.add(device);
        }
        listener.getSuccess(list);
    }
}
