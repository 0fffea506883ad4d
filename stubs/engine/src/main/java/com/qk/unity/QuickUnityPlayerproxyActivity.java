// Stand-in for the channel SDK's engine activity: shows the engine view and starts the channel SDK with the product code and key its subclass gives.
package com.qk.unity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public abstract class QuickUnityPlayerproxyActivity extends Activity {

    protected UnityPlayer mUnityPlayer;
    /** What the channel SDK was started with. */
    public String sdkProductCode;
    public String sdkProductKey;

    public abstract String getProductCode();

    public abstract String getProductKey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        sdkProductCode = getProductCode();
        sdkProductKey = getProductKey();
        Log.i("QuickSdk", "init productCode=" + sdkProductCode);
    }
}
