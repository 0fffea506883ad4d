/*
 * Builds and holds the FalconClient that the network agents share. It is created eagerly when the
 * class loads. The constructor sets the library's global context, seeds a test server type in
 * launcher-debug builds, and fills a LiteClient config from NetworkDependence. It then starts the
 * client and installs a reporter that forwards protocol results to the app's reporter.
 * NetworkDependence must therefore already supply a non-null context before anything touches this
 * class, because the constructor dereferences it.
 */
package com.tencent.mtgp.network.agent.falcon;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.falcon.client.FalconClient;
import com.tencent.bible.falcon.config.ServerType;
import com.tencent.bible.falcon.data.DataManager;
import com.tencent.bible.falcon.data.ErrorConst;
import com.tencent.bible.falcon.lite.LiteClient;
import com.tencent.bible.falcon.report.FalconReporter;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.mtgp.network.dependence.IAppInfo;
import com.tencent.mtgp.network.dependence.IPrototolReporter;
import com.tencent.mtgp.network.dependence.NetworkDependence;

public class FalconClientInn
{
    private static volatile FalconClientInn instance = new FalconClientInn();

    /**
     * 获取单例
     */
    public static FalconClientInn getInstance()
    {
        if (instance == null)
        {
            synchronized (FalconClientInn.class)
            {
                if (instance == null)
                {
                    instance = new FalconClientInn();
                }
            }
        }
        return instance;
    }

    private FalconClient client;

    private FalconClientInn()
    {
        Context context = NetworkDependence.getInstance().getContext();

        // 初始化global
        Global.setContext(context);

        // Runs after Global.setContext because getServerTypeKey reads Global.getContext() to
        // choose the preference key.
        checkServerType(context);

        LiteClient liteConfig = new LiteClient();
        // The cast keeps only the low 32 bits of the long uin.
        liteConfig.setAppUin((int) NetworkDependence.getInstance().getAppUin());
        liteConfig.setClientType(1101);
        liteConfig.setClientFlags(16896);
        IAppInfo appInfo = NetworkDependence.getInstance().getAppInfo();
        // Without app info, the platform, app key and version keep the LiteClient defaults.
        if (appInfo != null)
        {
            liteConfig.setPlatform(appInfo.getPlatform());
            liteConfig.setAppKey(appInfo.getAppKey());
            liteConfig.setAppVersion(String.valueOf(appInfo.getAppVersionCode()));
        }
        liteConfig.setClientPublicInfo("");

        client = new FalconClient(context, liteConfig);
        client.start();
        client.setIdle(false);

        FalconReporter.setReportAgent(new FalconReporter.IReportAgent()
        {
            @Override
            public void onReport(String eventName, int errCode, long costTime)
            {
                // Codes -1 and network-unavailable are dropped, so they never reach the app
                // reporter. Negative cost times are clamped to zero.
                if (errCode != -1 && errCode != ErrorConst.ERROR_MESSAGE_NETWORK_UNAVAILABLE)
                {
                    // Any throwable from the app reporter is logged and swallowed, so it does not
                    // escape into the library's reporting call.
                    try
                    {
                        IPrototolReporter reporter = NetworkDependence.getInstance().getProtocolReporter();
                        if (reporter != null)
                        {
                            reporter.report(errCode, eventName, Math.max(costTime, 0), 0, 0, "");
                        }
                    }
                    catch (Throwable e)
                    {
                        LogUtil.logThrowable("FalconClientInn", e.getMessage(), e);
                    }
                }
            }

            @Override
            public void onReportText(String eventName, String extra)
            {

            }
        });
    }

    /**
     * Writes TEST only in launcher-debug builds and only when no server type is saved yet, so an
     * earlier choice is kept.
     */
    private void checkServerType(Context context)
    {
        boolean isDebugBuild = isLauncherDebug(context);

        if (isDebugBuild)
        {
            SharedPreferences sp = DataManager.getInstance().getPreferences();
            if (!sp.contains(getServerTypeKey()))
            {
                saveTestServerType();
            }
        }
    }

    /**
     * Reads the boolean TG_LAUNCHER_DEBUG application meta-data. Missing meta-data, a missing key
     * or any lookup exception yields false.
     */
    private boolean isLauncherDebug(Context context)
    {
        boolean result = false;
        Context applicationContext = context.getApplicationContext();
        try
        {
            PackageManager pkgManager = applicationContext.getPackageManager();
            ApplicationInfo info = pkgManager.getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle != null)
            {
                result = bundle.getBoolean("TG_LAUNCHER_DEBUG", false);
            }
        }
        catch (Exception e)
        {
            LogUtil.logThrowable("FalconClientInn", e.getMessage(), e);
        }
        return result;
    }

    /**
     * Debuggable and non-debuggable builds use separate keys, so a server type saved by one is not
     * seen by the other.
     */
    private String getServerTypeKey()
    {
        return DebugUtil.isDebuggable(Global.getContext()) ? "__falcon__server__type_debug__" : "__falcon__server__type_work__";
    }

    private void saveTestServerType()
    {
        // commit writes synchronously, so the value is stored before the constructor goes on.
        DataManager.getInstance().getPreferences().edit().putInt(getServerTypeKey(), ServerType.TEST.getValue()).commit();
    }

    public FalconClient getClient()
    {
        return client;
    }

    public void release()
    {

    }
}
