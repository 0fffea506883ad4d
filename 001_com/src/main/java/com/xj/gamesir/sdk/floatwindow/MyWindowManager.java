package com.xj.gamesir.sdk.floatwindow;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;

import java.util.HashSet;
import java.util.Set;

/**
 * Opens and closes the gamepad connection float windows (the big one and the small icon) and
 * keeps the connection state they show.
 */
public class MyWindowManager {

    public static boolean isHIDSupport;
    public static boolean isHIDConnnected;
    public static boolean isSPPConnnected;
    public static boolean isBLEConnnected;
    public static boolean isUSBConnnected;
    public static String conn_dev_name = "";

    static FloatWindowBigView bigWindow;
    static TextView smallWindow;

    /** Shows the big window; the game's scripts call this. */
    public static void createBigWindow(Context context) {
        final Context app = context.getApplicationContext();
        if (bigWindow != null) {
            return;
        }
        BluetoothInstance.getInstance().setOnConnectionChangedListener(new BluetoothInstance.OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(int mode, boolean connected, String deviceName) {
                if (mode == BluetoothInstance.MODE_HID) isHIDConnnected = connected;
                if (mode == BluetoothInstance.MODE_SPP) isSPPConnnected = connected;
                if (mode == BluetoothInstance.MODE_BLE) isBLEConnnected = connected;
                if (connected) conn_dev_name = deviceName;
                // The big window reads the state when it is built, so an open one is built again.
                if (bigWindow != null) {
                    removeBigWindow(app);
                    createBigWindow(app);
                }
            }
        });
        readDevices(app);
        bigWindow = new FloatWindowBigView(app);
        getWindowManager(app).addView(bigWindow,
                windowParams(FloatWindowBigView.viewWidth, FloatWindowBigView.viewHeight, Gravity.CENTER));
    }

    /**
     * What the big window shows of the phone itself: whether its Bluetooth offers the HID host
     * (input device) profile, and a game controller attached that is none of the paired Bluetooth pads
     * (a USB one).
     */
    private static void readDevices(Context app) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<String> bluetoothPads = new HashSet<String>();
        isHIDSupport = false;
        if (adapter != null) {
            isHIDSupport = adapter.getProfileProxy(app, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    adapter.closeProfileProxy(profile, proxy);
                }

                @Override
                public void onServiceDisconnected(int profile) {
                }
            }, BluetoothProfile.HID_HOST);
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                bluetoothPads.add(device.getName());
            }
        }
        isUSBConnnected = false;
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            if (device != null && !device.isVirtual() && (device.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                    && !bluetoothPads.contains(device.getName())) {
                isUSBConnnected = true;
                conn_dev_name = device.getName();
            }
        }
    }

    public static void removeBigWindow(Context context) {
        if (bigWindow != null) {
            getWindowManager(context).removeView(bigWindow);
            bigWindow = null;
        }
    }

    /** Shows the small icon; a tap on it opens the big window again. */
    public static void createSmallWindow(Context context) {
        final Context app = context.getApplicationContext();
        if (smallWindow != null) {
            return;
        }
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.parseColor("#FFFD8900"));
        smallWindow = new TextView(app);
        smallWindow.setText("手柄");
        smallWindow.setTextColor(Color.WHITE);
        smallWindow.setGravity(Gravity.CENTER);
        smallWindow.setBackground(round);
        smallWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSmallWindow(app);
                createBigWindow(app);
            }
        });
        int size = (int) (48 * app.getResources().getDisplayMetrics().density + 0.5f);
        getWindowManager(app).addView(smallWindow, windowParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }

    public static void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            getWindowManager(context).removeView(smallWindow);
            smallWindow = null;
        }
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private static WindowManager.LayoutParams windowParams(int width, int height, int gravity) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = gravity;
        params.width = width;
        params.height = height;
        return params;
    }
}
