/*
 * Plugin entry point for the home module. The constructor creates the MainPluginCommander, which
 * registers for login events as it is built. onCreate then sets up routing, Startup and the X5 web
 * environment, and arms FalconKiller's 300000 ms stop of the NetworkEngine. The host reaches the
 * commander through getPluginCommander.
 */
package com.tencent.aurora.plugin.main;

import android.content.Context;

import com.tencent.bible.router.RouterManager;
import com.tencent.bible.router.annotation.Modules;
import com.tencent.bible.saturn.plugin.Plugin;
import com.tencent.bible.saturn.plugin.PluginCommander;
import com.tencent.bible.startup.Startup;
import com.tencent.smtt.sdk.QbSdk;

@Modules("home")
public class MainPlugin extends Plugin {
    private MainPluginCommander commander;
    public MainPlugin() {
        commander = new MainPluginCommander();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RouterManager.getInstance(getContext());
        Startup.init(this);

        preLoadX5Sdk(getContext());
        FalconKiller.getInstance().scheduleKill();
    }

    /**
     * Returns the one commander built in the constructor on every call, so all host commands reach
     * the same panel and login state.
     */
    public PluginCommander getPluginCommander() {
        return commander;
    }
    /**
     * X5SDK的提前加载
     */
    private void preLoadX5Sdk(Context context){
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {
            }
        });
    }
}
