/*
 * Unity host activity that takes its product code and key from AppConfig and turns a Back press
 * into a Unity exit message. It also exposes public methods for checking and requesting
 * permissions, enabling Bluetooth, opening this app's settings page and reading the device model.
 * GetMobileSystemHardware stores the model in the HardWare field, and
 * GetMobileSystemHardwareByCache returns that field, so the cached value stays empty until the
 * first method has run. getSign and getPublicKey read a package's signing certificate and turn it
 * into a public key string.
 */
package com.qk.game;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.obratec.utility.AppConfig;
import com.qk.unity.QuickUnityPlayerproxyActivity;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;

public class MainActivity extends QuickUnityPlayerproxyActivity {

    /**
     * Set to this activity in onCreate.
     */
    public  Activity activity;
    /**
     * Holds the request code last passed to requestPermissions by CheckPermission; it starts at 0.
     */
    private int PERMISSION_REQUEST_CODE = 0;
    /**
     * Cache that GetMobileSystemHardware fills.
     */
    String HardWare = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
    }

    @Override
    public String getProductCode() {
        // The product code and key are read from the AppConfig entries named product_code and
        // product_key.
        return AppConfig.getInstance().getConfigValue("product_code");
    }

    @Override
    public String getProductKey() {
        return AppConfig.getInstance().getConfigValue("product_key");
    }

    //按键会自动分发，由这里接收
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("unity--- ", "dispatchKeyEvent: keyCode -- "+event.getKeyCode());
        //这个地方用来处理退出游戏时的回调
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            UnityPlayer.UnitySendMessage("AndroidCallbackBridge", "OnGameExitNotufy", "exit");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    public void CheckBluetooth() {
        Log.e("6677--- ", "333333332222222222-------------------");

        // Both permission requests use request code 1 and are issued one after the other without
        // waiting for the first result.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e("6677--- ", "ACCESS_FINE_LOCATION");
            ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                    1);
        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            Log.e("6677--- ", "android.permission.BLUETOOTH-------------------");
            ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.BLUETOOTH },
                    1);
        }

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // A device without Bluetooth gives a null adapter and is skipped; an adapter that is
        // present but off is switched on directly.
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            }
        }

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }


    public void OpenAppDetailSetting() {
        startActivity(getAppDetailSettingIntent());
    }

    // 构建打开系统应用详细信息页的Intent
    private Intent getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        // NEW_TASK lets the settings screen start as a separate task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 大于等于9
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
        }
        // 小于9
        else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName",
                    this.getPackageName());
        }
        return localIntent;
    }


    public boolean CheckPermissionEnabled(String permission) {
        int hasContacts = ContextCompat.checkSelfPermission(
                getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Returns true only when the given permission is granted to the application context.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;

    }

    public String GetMobileSystemHardware() {
        String Hardware = "";
        // Build.MODEL is appended to an empty string, so the result is just the model name.
        Hardware = Hardware + android.os.Build.MODEL;
        HardWare = Hardware;
        Log.e("ppppppppp-------------", Hardware);
        return Hardware;
    }

    public String GetMobileSystemHardwareByCache() {
        Log.e("kkkkkkkkk-------------", HardWare);
        return HardWare;
    }

    // 获取指定应用的签名
    private byte[] getSign(Context context) {
        PackageInfo info;
        // Scans every installed package along with its signatures and returns the bytes of the
        // first signature of com.example.babycare, or null if that package is not installed.
        Iterator<PackageInfo> iterator = context.getPackageManager()
                .getInstalledPackages(
                        PackageManager.GET_SIGNATURES
                ).iterator();
        Log.i("签名1", "" + iterator);
        Log.i("监听1", "----------");
        while (iterator.hasNext()) {
            info = iterator.next();
            if (info.packageName.equals("com.example.babycare")) {
                Log.i("监听1", info.signatures[0].toByteArray() + "----------");
                return info.signatures[0].toByteArray();
            }
        }
        return null;
    }

    // 获取公钥
    public static String getPublicKey(byte[] sign) {

        CertificateFactory cf = null;

        X509Certificate cert = null;
        try {
            // The bytes are parsed as an X.509 certificate, and the public key's toString text is
            // returned; a parse failure prints the trace and returns null.
            cf = CertificateFactory.getInstance("X.509");
            cert = (X509Certificate) cf
                    .generateCertificate(new ByteArrayInputStream(sign));
            Log.i("监听2", "22");
            String pubKey = cert.getPublicKey().toString();
            Log.d("-------密码TRACK", pubKey);
            Log.d("-------密码TRACK", pubKey);
            return pubKey;
        } catch (CertificateException e) {

            e.printStackTrace();
            return null;
        }
    }


    public void CheckPermission(String permission, String name, int requestCode) {
        int permissionState = ContextCompat.checkSelfPermission(this,
                permission);

        boolean result = ActivityCompat.shouldShowRequestPermissionRationale(this,
                permission);

        Boolean b = false;

        Log.e("pppppppppppp----------", permission + "  " + permissionState);

        // A request is made only when the permission is not granted and no rationale is needed; if
        // the system wants a rationale shown, nothing happens.
        if (permissionState != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

            } else {
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[] { permission },
                        requestCode);
                PERMISSION_REQUEST_CODE = requestCode;
            }

        }

    }

}
