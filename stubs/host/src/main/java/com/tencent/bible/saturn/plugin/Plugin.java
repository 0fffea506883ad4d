// Stand-in for the host game's plug-in base class: the host attaches context and info, then calls onCreate.
package com.tencent.bible.saturn.plugin;

import android.content.Context;

public class Plugin {
    private Context context;
    private PluginInfo pluginInfo;
    private final PluginHelper pluginHelper = new PluginHelper();

    void attach(Context context, PluginInfo info) {
        this.context = context;
        this.pluginInfo = info;
    }

    public void onCreate() {
    }

    public Context getContext() {
        return context;
    }

    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    /** The host's way in: a plug-in returns its commander here. */
    public PluginCommander getPluginCommander() {
        return null;
    }

    public PluginHelper getPluginHelper() {
        return pluginHelper;
    }
}
