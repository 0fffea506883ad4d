/*
 * Holds the process-wide collaborators that the request classes read: context, login manager, app
 * info and protocol reporter. Callers register them through the setters. Until they do, the
 * getters return null and the app-info shortcuts fall back to defaults.
 */
package com.tencent.mtgp.network.dependence;

import android.content.Context;

/**
 * 访问网络时依赖的框架，例如登录信息等
 */
public class NetworkDependence {
    /**
     * Volatile, so a thread that sees a non-null reference in the unlocked check also sees the
     * fully constructed object.
     */
    private static volatile NetworkDependence instance;
    private Context context;
    private ILoginManager loginManager;
    private IAppInfo appInfo;
    private IPrototolReporter protocolReporter;

    public static NetworkDependence getInstance() {
        if (instance == null) {
            synchronized (NetworkDependence.class) {
                if (instance == null) {
                    instance = new NetworkDependence();
                }
            }
        }
        return instance;
    }

    private NetworkDependence() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setLoginManager(ILoginManager loginManager) {
        this.loginManager = loginManager;
    }

    public ILoginManager getLoginManager() {
        return loginManager;
    }

    public void setAppInfo(IAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setProtocolReporter(IPrototolReporter protocolReporter) {
        this.protocolReporter = protocolReporter;
    }

    public IPrototolReporter getProtocolReporter() {
        return protocolReporter;
    }

    public String getAppChannel() {
        // With no app info set, the channel is empty, and BibleProtocolRequest then leaves it out
        // of the header.
        return appInfo != null ? appInfo.getAppChannel() : "";
    }

    public long getAppUin() {
        // Falls back to 0 when no app info is registered.
        return appInfo != null ? appInfo.getAppUin() : 0;
    }

    public IAppInfo getAppInfo() {
        return appInfo;
    }
}
