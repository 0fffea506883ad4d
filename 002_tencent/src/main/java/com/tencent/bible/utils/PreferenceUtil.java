package com.tencent.bible.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences: the default file, one file per user id, or a named file.
 */
public class PreferenceUtil {

    public static SharedPreferences getPreferences(Context context) {
        return getSharedPreferences(context, context.getPackageName() + "_preferences");
    }

    /** The file of one user: values saved for one uid are not seen under another. */
    public static SharedPreferences getSharedPreferences(Context context, long uid) {
        return getSharedPreferences(context, context.getPackageName() + "_preferences_" + uid);
    }

    public static SharedPreferences getPreferences(Context context, long uid) {
        return getSharedPreferences(context, uid);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
