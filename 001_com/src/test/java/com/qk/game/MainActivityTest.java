package com.qk.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.util.Base64;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowBuild;

/** The calls the engine's scripts and the channel SDK make on the main activity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String CERT = "MIIBcjCCARmgAwIBAgIUZvt8MPmC5J1aRxMvBJaY4iHxSIMwCgYIKoZIzj0EAwIwDzENMAsGA1UEAwwEdGVzdDAeFw0yNjEyMTUxNTQwMjZaFw0zNjEyMTIxNTQwMjZaMA8xDTALBgNVBAMMBHRlc3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAATkfqSjFDXQf9uL78BvdA78anIpoRJZ2VlMkZ2VC4fyZgmULgff8u6WzHxj8ESHslbcjl42dLfXO+aM3j2kIQBRo1MwUTAdBgNVHQ4EFgQUkxnl0MXw/1ikWgrZAQBMOTXjRBcwHwYDVR0jBBgwFoAUkxnl0MXw/1ikWgrZAQBMOTXjRBcwDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNHADBEAiAesyJqqkObUsHdzHv7Bn10ZnnvRDqqwCb60P1KybHz+gIga78lfxoo898mbSmkCtS5LyzbwqXCfPlpEsXYcVLOPhc=";

    private MainActivity main;

    @Before
    public void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void channelSdkGetsProductCodeAndKeyFromConfig() {
        assertEquals("10000000000000000001", main.sdkProductCode);
        assertEquals("sample-product-key-0001", main.sdkProductKey);
    }

    @Test
    public void backSendsExitMessageToEngine() {
        UnityPlayer.messages.clear();
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("[AndroidCallbackBridge.OnGameExitNotufy(exit)]", UnityPlayer.messages.toString());
    }

    @Test
    public void checkBluetoothAsksMissingPermissionsAndTurnsAdapterOn() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        main.CheckBluetooth();
        assertNull(shadowOf(main).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.disable();
        main.CheckBluetooth();
        assertTrue(adapter.isEnabled());
        PermissionsRequest last = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.BLUETOOTH}, last.requestedPermissions);
        assertEquals(1, last.requestCode);
    }

    @Test
    public void checkPermissionAsksOnlyWhenMissingAndNoRationaleDue() {
        String perm = Manifest.permission.ACCESS_FINE_LOCATION;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perm);
        main.CheckPermission(perm, "location", 8);
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertTrue(main.CheckPermissionEnabled(perm));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perm);
        assertFalse(main.CheckPermissionEnabled(perm));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
        main.CheckPermission(perm, "location", 7);
        assertNull(shadowOf(main).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(perm, false);
        main.CheckPermission(perm, "location", 7);
        assertEquals(7, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void openAppDetailSettingShowsThisAppsDetails() {
        main.OpenAppDetailSetting();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
        assertEquals("package:com.tellenor.basketking", started.getDataString());
    }

    @Test
    public void hardwareIsTheModelAndIsCached() {
        ShadowBuild.setModel("Model-X");
        assertEquals("", main.GetMobileSystemHardwareByCache());
        assertEquals("Model-X", main.GetMobileSystemHardware());
        assertEquals("Model-X", main.GetMobileSystemHardwareByCache());
    }

    @Test
    public void publicKeyOfCertificateOrNullForOtherBytes() {
        String key = MainActivity.getPublicKey(Base64.decode(CERT, Base64.DEFAULT));
        assertNotNull(key);
        // the text form names the certificate's public point (04, x, y of its P-256 key)
        assertTrue(key, key.replaceAll("[\\s:]", "").contains("04e47ea4a31435d07fdb8befc06f740efc6a7229a11259d9594c919d950b87f266"
                + "09942e07dff2ee96cc7c63f04487b256dc8e5e3674b7d73be68cde3da4210051"));
        assertNull(MainActivity.getPublicKey(new byte[] {1, 2, 3}));
    }
}
