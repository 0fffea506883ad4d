/*
 * Holds one process-wide Context in a static field and exposes common Context calls as static
 * methods. Every helper reaches the Context through getContext, so init or setContext must run
 * first. Until then, or after null is set, each helper throws BaseLibException instead of a
 * NullPointerException. The helpers add no logic of their own and return whatever the stored
 * Context returns.
 */
package com.tencent.bible.falcon;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Looper;

import java.io.File;

public final class Global {
    private static Context context;

    /**
     * Single gate for all helpers below: it fails fast with a message naming init while the field
     * is still null.
     */
    public static final Context getContext() {
        if (context == null)
            throw new BaseLibException(
                    "Global's Context is NULL, have you call 'Global.init(this)' in your own Application ? ");
        return context;
    }

    /**
     * Replaces any earlier Context without checks; passing null makes every later helper call
     * throw.
     */
    public static final void setContext(Context ctx) {
        context = ctx;
    }

    public static final AssetManager getAssets() {
        return getContext().getAssets();
    }

    public static final PackageManager getPackageManager() {
        return getContext().getPackageManager();
    }

    public static final Looper getMainLooper() {
        return getContext().getMainLooper();
    }

    public static final Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    public static final String getPackageName() {
        return getContext().getPackageName();
    }

    public static final SharedPreferences getSharedPreferences(String name, int mode) {
        return getContext().getSharedPreferences(name, mode);
    }

    public static final File getFilesDir() {
        return getContext().getFilesDir();
    }

    public static final File getCacheDir() {
        return getContext().getCacheDir();
    }

    public static final void sendBroadcast(Intent intent) {
        getContext().sendBroadcast(intent);
    }

    public static final Intent registerReceiver(BroadcastReceiver receiver,
            IntentFilter filter) {
        // The receiver is registered on the stored Context, so unregistering has to go through
        // that same Context.
        return getContext().registerReceiver(receiver, filter);
    }

    public static final ComponentName startService(Intent service) {
        return getContext().startService(service);
    }

    public static final boolean stopService(Intent name) {
        return getContext().stopService(name);
    }

    public static final boolean bindService(Intent service,
            ServiceConnection conn, int flags) {
        return getContext().bindService(service, conn, flags);
    }

    public static final void unbindService(ServiceConnection conn) {
        getContext().unbindService(conn);
    }

    public static final int checkCallingOrSelfPermission(String permission) {
        return getContext().checkCallingOrSelfPermission(permission);
    }

    public static final Object getSystemService(String name) {
        return getContext().getSystemService(name);
    }

    /**
     * Same effect as setContext; the exception text in getContext points callers here from their
     * own Application.
     */
    public static final void init(Context context) {
        setContext(context);
    }
}
