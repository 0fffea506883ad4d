// Stand-in for the host game's plug-in description (id and version of a loaded plug-in).
package com.tencent.bible.saturn.plugin;

public class PluginInfo {
    public String pluginId;
    public int version;
    public String versionName;

    public PluginInfo(String pluginId, int version, String versionName) {
        this.pluginId = pluginId;
        this.version = version;
        this.versionName = versionName;
    }
}
