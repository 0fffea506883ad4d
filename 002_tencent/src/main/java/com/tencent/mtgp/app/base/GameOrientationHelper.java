/*
 * Works out once per process whether the app runs in landscape or portrait. It returns ROTATION_0
 * for landscape and ROTATION_90 otherwise.
 */
package com.tencent.mtgp.app.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.Surface;

public class GameOrientationHelper
{
    /**
     * -1 means not yet computed; after the first call the value never changes.
     */
    private static int cachedOrientation = -1;

    public static int getScreenOrientation(Context context)
    {
        Context appContext = context.getApplicationContext();
        if (cachedOrientation != -1)
        {
            return cachedOrientation;
        } else
        {
            int orientation = -1;
            PackageManager pm = appContext.getPackageManager();
            try
            {
                // Any failure here, such as a missing launch intent, is caught. Orientation then
                // stays at -1, the value of SCREEN_ORIENTATION_UNSPECIFIED, so the current
                // configuration decides.
                ComponentName launchActivityComp = pm.getLaunchIntentForPackage(appContext.getPackageName()).getComponent();
                ActivityInfo info = pm.getActivityInfo(launchActivityComp, PackageManager.GET_META_DATA);
                orientation = info.screenOrientation;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
                cachedOrientation = appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ?  Surface.ROTATION_0
                        : Surface.ROTATION_90;
            }else {
                // Only an exact LANDSCAPE declaration gives ROTATION_0. Every other declared
                // value, including the sensor-based landscape ones, gives ROTATION_90.
                cachedOrientation = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        ?  Surface.ROTATION_0
                        : Surface.ROTATION_90;
            }
            return cachedOrientation;
        }
    }
}
