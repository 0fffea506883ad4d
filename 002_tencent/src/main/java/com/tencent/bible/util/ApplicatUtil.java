package com.tencent.bible.util;

import android.content.Context;
import android.content.Intent;

/**
 * Starts other installed apps.
 */
public class ApplicatUtil {

    /** Opens the app's launcher screen; false when the app is not installed or has none. */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
