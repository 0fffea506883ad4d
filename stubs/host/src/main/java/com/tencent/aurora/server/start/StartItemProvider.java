// Stand-in for the host game's start-item provider: the game's app id and an install id (kept in preferences).
package com.tencent.aurora.server.start;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class StartItemProvider {
    /** The game's app id at the launcher back end; the server stand-in takes any value. */
    public static final long APP_ID = 1001L;
    private static StartItemProvider instance;
    private final String uuid;

    private StartItemProvider(Context context) {
        SharedPreferences sp = context.getSharedPreferences("aurora_start", Context.MODE_PRIVATE);
        String id = sp.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("uuid", id).apply();
        }
        uuid = id;
    }

    public static synchronized StartItemProvider getInstance(Context context) {
        if (instance == null) {
            instance = new StartItemProvider(context.getApplicationContext());
        }
        return instance;
    }

    public long getAppId() {
        return APP_ID;
    }

    public String getUUID() {
        return uuid;
    }
}
