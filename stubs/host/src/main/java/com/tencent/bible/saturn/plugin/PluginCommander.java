// Stand-in for the host game's command channel to a plug-in: the host writes commands and reads values.
package com.tencent.bible.saturn.plugin;

public class PluginCommander {
    public interface ReadDataCallback {
    }

    /** The base has no keys of its own: it answers the default value. */
    public Object read(String key, Object defaultValue, Object params, ReadDataCallback callback) {
        return defaultValue;
    }

    public void write(String key, Object data) {
    }
}
