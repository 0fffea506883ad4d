// Stand-in for the host game's own network engine: only keeps the server environment the dev screen picks.
package com.tencent.aurora.network;

import android.content.Context;

public class NetworkEngine {
    private static NetworkEngine instance;

    public static synchronized NetworkEngine getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkEngine();
        }
        return instance;
    }

    /** type: 1 test, 2 pre-release, 3 production. */
    public void setServerType(Context context, int type) {
        context.getSharedPreferences("aurora_network", Context.MODE_PRIVATE).edit().putInt("server_type", type).apply();
    }
}
