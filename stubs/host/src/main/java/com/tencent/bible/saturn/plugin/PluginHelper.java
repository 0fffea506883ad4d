// Stand-in for the host game's plug-in helper: starts a PluginFragment inside the host's fragment activity.
package com.tencent.bible.saturn.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PluginHelper {
    /** intent names the fragment class as its component; its extras become the fragment's arguments. */
    public void startActivity(Context context, Plugin plugin, Intent intent) {
        Intent host = new Intent(context, PluginFragmentActivity.class);
        if (intent.getExtras() != null) {
            host.putExtras(intent.getExtras());
        }
        host.putExtra(PluginFragmentActivity.EXTRA_FRAGMENT, intent.getComponent().getClassName());
        if (!(context instanceof Activity)) {
            host.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(host);
    }
}
