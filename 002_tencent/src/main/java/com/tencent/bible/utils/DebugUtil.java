/*
 * Reports whether the app is built debuggable by checking FLAG_DEBUGGABLE. The first answer is
 * cached in a static field, so contexts passed on later calls are ignored.
 */
package com.tencent.bible.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtil {

    private static Boolean cachedDebuggable;

    public static boolean isDebuggable(Context context) {
        if (cachedDebuggable == null) {
            ApplicationInfo appInfo = context.getApplicationInfo();
            cachedDebuggable = appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return cachedDebuggable;
    }

    private DebugUtil() {
    }

}
