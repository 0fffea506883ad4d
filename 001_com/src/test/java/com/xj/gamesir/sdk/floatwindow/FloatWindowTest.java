package com.xj.gamesir.sdk.floatwindow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.input.InputManager;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    private static final int HID = 10001, SPP = 10002, TIP = 10003, GCM = 10004;
    private Application app;

    @Before
    public void pairGamepad() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice pad = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(pad).setName("Gamesir-G4");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(pad));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    @After
    public void closeAll() {
        BluetoothInstance b = BluetoothInstance.getInstance();
        b.disConnectHID(app);
        b.disConnectSPP(app);
        b.disConnectBLE(app);
        MyWindowManager.removeBigWindow(app);
        MyWindowManager.removeSmallWindow(app);
        FloatWindowConfig.displayConnectIcon = true;
    }

    private static String text(int id) {
        return ((TextView) MyWindowManager.bigWindow.findViewById(id)).getText().toString();
    }

    private static void click(int id) {
        ((View) MyWindowManager.bigWindow.findViewById(id).getParent()).performClick();
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void openConnectAndDisconnectEachModeWithStatusTexts() {
        MyWindowManager.createBigWindow(app);
        assertEquals(Collections.singletonList((View) MyWindowManager.bigWindow), windows());
        assertEquals(7, ((ViewGroup) MyWindowManager.bigWindow.getChildAt(0)).getChildCount()); // GCM, HID, SPP, hide and three lines
        assertEquals("连接|连接|连接|请在上方选择手柄连接模式", text(HID) + "|" + text(SPP) + "|" + text(GCM) + "|" + text(TIP));

        click(HID);
        assertTrue(MyWindowManager.isHIDConnnected);
        assertEquals("断开|Gamesir-G4 HID模式已连接", text(HID) + "|" + text(TIP));
        click(SPP);
        assertEquals("断开|断开|Gamesir-G4 SPP模式已连接", text(HID) + "|" + text(SPP) + "|" + text(TIP));
        click(GCM);
        assertEquals("断开|Gamesir-G4 GCM模式已连接", text(GCM) + "|" + text(TIP));

        click(HID);
        click(SPP);
        click(GCM);
        assertFalse(MyWindowManager.isHIDConnnected || MyWindowManager.isSPPConnnected || MyWindowManager.isBLEConnnected);
        assertEquals("连接|连接|连接", text(HID) + "|" + text(SPP) + "|" + text(GCM));
        assertEquals(1, windows().size());
    }

    /** The column whose status text has the id, when it carries the 推荐 badge. */
    private static boolean recommended(int id) {
        ViewGroup column = (ViewGroup) MyWindowManager.bigWindow.findViewById(id).getParent();
        return column.getChildAt(0) instanceof TextView && "推荐".contentEquals(((TextView) column.getChildAt(0)).getText());
    }

    @Test
    public void withoutGcmTheHidProfileDecidesTheRecommendedMode() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        BluetoothProfile profile = Shadow.newInstanceOf(BluetoothHidHost.class);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP, profile);
        MyWindowManager.createBigWindow(app);
        assertFalse(MyWindowManager.isHIDSupport);
        assertTrue(recommended(SPP));
        assertFalse(recommended(HID));

        MyWindowManager.removeBigWindow(app);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HID_HOST, profile);
        MyWindowManager.createBigWindow(app);
        assertTrue(MyWindowManager.isHIDSupport);
        assertTrue(recommended(HID));
        assertFalse(recommended(SPP));
    }

    @Test
    public void attachedUsbControllerShowsConnectedButNotThePairedPad() {
        String[] names = {"USB Gamepad", "Gamesir-G4"}; // the paired pad, over Bluetooth, is not the USB one
        for (int id = 0; id < names.length; id++) {
            shadowOf(app.getSystemService(InputManager.class)).addInputDevice(new InputDevice.Builder().setId(id + 1)
                    .setName(names[id]).setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK).build());
        }
        MyWindowManager.createBigWindow(app);
        assertTrue(MyWindowManager.isUSBConnnected);
        assertEquals("USB Gamepad 已连接", text(TIP));
    }

    @Test
    public void clickWithBluetoothOffOnlyTurnsItOn() {
        MyWindowManager.createBigWindow(app);
        BluetoothAdapter.getDefaultAdapter().disable();
        click(HID);
        assertFalse(MyWindowManager.isHIDConnnected);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void withoutBluetoothLeGcmIsOff() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        MyWindowManager.createBigWindow(app);
        assertEquals("不支持GCM", text(GCM));
        assertFalse(((View) MyWindowManager.bigWindow.findViewById(GCM).getParent()).isEnabled());
    }

    @Test
    public void hideShowsSmallIconThatReopensTheWindow() {
        MyWindowManager.createBigWindow(app);
        ((ViewGroup) MyWindowManager.bigWindow.getChildAt(0)).getChildAt(6).performClick();
        assertNull(MyWindowManager.bigWindow);
        assertEquals(Collections.singletonList((View) MyWindowManager.smallWindow), windows());

        MyWindowManager.smallWindow.performClick();
        assertNull(MyWindowManager.smallWindow);
        assertEquals(Collections.singletonList((View) MyWindowManager.bigWindow), windows());

        FloatWindowConfig.displayConnectIcon = false;
        ((ViewGroup) MyWindowManager.bigWindow.getChildAt(0)).getChildAt(6).performClick();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void settingsButtonClosesWindowAndOpensBluetoothSettings() {
        MyWindowManager.createBigWindow(app);
        ((ViewGroup) MyWindowManager.bigWindow.getChildAt(2)).getChildAt(0).performClick();
        assertNull(MyWindowManager.bigWindow);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
