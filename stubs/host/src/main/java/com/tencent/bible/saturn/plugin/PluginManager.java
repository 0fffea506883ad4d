// Stand-in for the host game's plug-in manager: loads plug-ins (attach) and lists them per platform.
package com.tencent.bible.saturn.plugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {
    private static final Map<String, PluginManager> managers = new HashMap<String, PluginManager>();
    private final Context context;
    private final List<PluginInfo> plugins = new ArrayList<PluginInfo>();

    private PluginManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PluginManager getInstance(Context context, String platformId) {
        PluginManager manager = managers.get(platformId);
        if (manager == null) {
            manager = new PluginManager(context);
            managers.put(platformId, manager);
        }
        return manager;
    }

    /** Gives the plug-in its context and info; the host calls onCreate afterwards. */
    public synchronized void attach(Plugin plugin, PluginInfo info) {
        plugin.attach(context, info);
        plugins.add(info);
    }

    public synchronized List<PluginInfo> getPluginList(boolean refresh) {
        return new ArrayList<PluginInfo>(plugins);
    }
}
