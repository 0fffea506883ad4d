// Stand-in for the gamepad SDK's Bluetooth entry: "connects" a paired gamepad in HID, SPP or GCM mode over Android's BluetoothAdapter and reports each change.
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BluetoothInstance {

    public static final int MODE_HID = 1;
    public static final int MODE_SPP = 2;
    public static final int MODE_BLE = 3;

    public interface OnConnectionChangedListener {
        void onConnectionChanged(int mode, boolean connected, String deviceName);
    }

    private static BluetoothInstance instance;
    private final Map<Integer, BluetoothDevice> connected = new HashMap<Integer, BluetoothDevice>();
    private OnConnectionChangedListener listener;

    public static synchronized BluetoothInstance getInstance() {
        if (instance == null) {
            instance = new BluetoothInstance();
        }
        return instance;
    }

    public void setOnConnectionChangedListener(OnConnectionChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void initBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    public void autoConnectToHID(Context context) { connect(MODE_HID); }

    public void disConnectHID(Context context) { disconnect(MODE_HID); }

    public void autoConnectToSPP(Context context) { connect(MODE_SPP); }

    public void disConnectSPP(Context context) { disconnect(MODE_SPP); }

    public void autoConnectToBLE(Context context) { connect(MODE_BLE); }

    public void disConnectBLE(Context context) { disconnect(MODE_BLE); }

    BluetoothDevice getConnected(int mode) {
        return connected.get(mode);
    }

    private void connect(int mode) {
        if (!isOn()) {
            LogUtil.e(GamesirUtil.LOGTAG, "bluetooth is off");
            return;
        }
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            if (GamesirUtil.checkHidDeviceName(device.getName())) {
                connected.put(mode, device);
                report(mode, true, device.getName());
                return;
            }
        }
        LogUtil.e(GamesirUtil.LOGTAG, "no paired gamepad");
    }

    private void disconnect(int mode) {
        BluetoothDevice device = connected.remove(mode);
        if (device != null) {
            report(mode, false, device.getName());
        }
    }

    private void report(int mode, boolean isConnected, String name) {
        if (listener != null) {
            listener.onConnectionChanged(mode, isConnected, name);
        }
    }
}
