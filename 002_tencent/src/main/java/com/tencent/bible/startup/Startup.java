/*
 * Sets up the plugin's modules once, when the host hands over a Plugin through init. init stores
 * the plugin and its AppVersion. setup then installs the shared context and globals before the
 * statistics, network, routing, database and login pieces that read them. Login state is mirrored
 * into NetworkEngine: a user already logged in is bound right after LoginManagerServer starts, and
 * an EventCenter interceptor binds or unbinds on later login and logout events. App foreground and
 * background changes are forwarded to GameStateManager.
 */
package com.tencent.bible.startup;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.protobuf.nano.MessageNano;
import com.tencent.aurora.app.AppStateDispatcher;
import com.tencent.aurora.server.start.StartItemProvider;
import com.tencent.bible.annotation.FloatPanelRouter;
import com.tencent.bible.app.AppVersion;
import com.tencent.bible.db.converter.ColumnConverterFactory;
import com.tencent.bible.event.Event;
import com.tencent.bible.event.EventCenter;
import com.tencent.bible.event.EventInterceptor;
import com.tencent.bible.falcon.data.AccountType;
import com.tencent.bible.falcon.ipc.Account;
import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.fp.FloatPanelIntent;
import com.tencent.bible.fp.FloatPanelManager;
import com.tencent.bible.log.AppTraceLogProxy;
import com.tencent.bible.router.ui.CustomUIRouterHandler;
import com.tencent.bible.router.ui.Routers;
import com.tencent.bible.saturn.plugin.Plugin;
import com.tencent.bible.support.ProtoBuffColumnConverter;
import com.tencent.bible.transform.ProtocolReporter;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.transform.TransformGlobal;
import com.tencent.bible.utils.log.DLog;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.utils.log.RLog;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.mtgp.dependence.ILoginManager;
import com.tencent.mtgp.dependence.StatisticsDependence;
import com.tencent.mtgp.login.EventConstant;
import com.tencent.mtgp.login.LoginManagerServer;
import com.tencent.mtgp.login.UserInfo;
import com.tencent.mtgp.login.api.LoginManager;
import com.tencent.mtgp.network.NetworkEngine;
import com.tencent.mtgp.network.dependence.IAppInfo;
import com.tencent.mtgp.network.dependence.NetworkDependence;

/**
 * 提供初始化
 */
public class Startup {
    /**
     * init checks this flag so that a second call skips setup. It is set together with ready and
     * never cleared.
     */
    private static volatile boolean initialized;
    private static volatile boolean ready;

    /**
     * Kept for the life of the process. appVersion is built from it and read later by the IAppInfo
     * callbacks in initNetwork.
     */
    private static volatile Plugin plugin;
    private static AppVersion appVersion;

    /**
     * 用于初始化
     */
    public static void init(Plugin plugin) {
        if (!initialized) {
            initialized = true;
            ready = true;

            Startup.plugin = plugin;
            // AppVersion is built from the plugin info before setup runs, because
            // TransformGlobal.init and the IAppInfo callbacks read it.
            appVersion = new AppVersion(Startup.plugin.getPluginInfo().version, Startup.plugin.getPluginInfo().versionName);

            setup(plugin.getContext());
        }
    }

    /**
     * 初始化各模块
     */
    private static void setup(Context context) {
        // TransformContext goes first. TransformProtocolRequest and TransformAccessReporter take
        // their Context from it, and so does the top-panel lookup in the router handler.
        TransformContext.setContext(context);
        LogUtil.setLogProxy(new AppTraceLogProxy(context.getApplicationContext()));
        // TransformGlobal must hold the AppVersion before TransformAccessReporter is first built,
        // since its constructor reads the version. ProtocolReporter, registered in initNetwork,
        // reaches that reporter on each report.
        TransformGlobal.init(context, appVersion, plugin);

        initStatistics(context);
        initNetwork(context);

        registerRouters(context);

        registerColumnConverter();

        // The login server starts before isLogined is asked, so a session already present at
        // startup is bound here. The interceptor registered afterwards only sees later events.
        LoginManagerServer.getInstance().init(context);
        // onLoginSuccess
        if (LoginManager.isLogined()) {
            onLoginSuccess();
        }

        registerLoginListener();
    }

    /**
     * 监听登录事件：登录成功时绑定账号，登出时解绑
     */
    private static void registerLoginListener() {
        // Reacts only to events whose source is the login manager. Login success rebinds the
        // current account, and logout drops the binding in NetworkEngine.
        EventCenter.getInstance().addInterceptor(new EventInterceptor() {
            @Override
            public boolean intercept(Event event) {
                if (EventConstant.LoginManager.EVENT_SOURCE_NAME.equals(event.source.name)) {
                    switch (event.what) {
                        case EventConstant.LoginManager.WHAT_LOGIN_SUCCESS:
                            onLoginSuccess();
                            break;

                        case EventConstant.LoginManager.WHAT_LOGOUT_SUCCESS:
                            NetworkEngine.getInstance().unbind();
                            break;
                    }
                }

                // Returns false for every event, including the ones acted on above.
                return false;
            }
        });
    }

    /**
     * Reads the current user and binds it. Nothing happens when there is no user or when binding
     * returns null.
     */
    private static void onLoginSuccess() {
        UserInfo userInfo = LoginManager.getCurrentUserInfo();
        if (userInfo != null) {
            Account account = bindAccount(userInfo);
            if (account != null) {
                // The old user id is not tracked, so the log prints a fixed placeholder in its
                // place.
                DLog.d("Startup", String.format("onLoginSuccess oldUserId:%1$s, userId:%2$s, type:%3$s", "###", account.uid, account.type));
            }
        }
    }

    private static Account bindAccount(UserInfo ui) {
        Account account = null;
        // Without a user or access token data, nothing is bound and null is returned.
        if (ui == null || ui.getAccessTokenData() == null) {
            RLog.e("Startup", "bindAccount fail user:" + ui);
        } else {
            account = new Account();
            account.uid = ui.getUserId();
            account.data = ui.getAccessTokenData();
            // For accounts that are neither QQ nor Weixin, the type field is never assigned here.
            if (ui.isQQAccount()){
                account.type = AccountType.QQ.getValue();
            } else if (ui.isWeixinAccount()) {
                account.type = AccountType.WEIXIN.getValue();
            }
            NetworkEngine.getInstance().bind(account);
        }
        return account;
    }

    private static void registerColumnConverter() {
        // Maps MessageNano column types to ProtoBuffColumnConverter, which stores them as BLOBs.
        ColumnConverterFactory.register(MessageNano.class, new ProtoBuffColumnConverter(), true);
    }

    /**
     * 自定义标签路由
     */
    private static void registerRouters(Context ctx) {
        // For target classes marked with FloatPanelRouter, the route's data and any extras are
        // copied into a FloatPanelIntent for that class.
        Routers.registeCustomUIRouterHandler(FloatPanelRouter.class, new CustomUIRouterHandler() {
            @Override
            public void handleCustomUIOpen(Context context, Object savedState, Uri data, Class targetClass, Bundle extras, int requestCode) {
                FloatPanelIntent intent = new FloatPanelIntent(context, targetClass);
                intent.setData(data);
                if (extras != null) intent.putExtras(extras);

                FloatPanel panel;
                // A FloatPanel passed as savedState is used as the source panel. Any other or null
                // savedState falls back to the current top panel.
                if (savedState != null && savedState instanceof FloatPanel) {
                    panel = (FloatPanel)savedState;
                } else {
                    // 使用top panel的plugin
                    panel = FloatPanelManager.getManager(TransformContext.getContext()).getTopPanel();
                }

                // Only a positive requestCode asks for a result. A code of 0 or below adds the
                // panel plainly.
                if (requestCode > 0) {
                    FloatPanelManager.getManager(context).addPanelForResult(panel, intent, requestCode);
                } else {
                    FloatPanelManager.getManager(context).addPanel(panel, intent);
                }
            }
        });

        // 监听进入前台以及进入后台
        AppStateDispatcher.registeAppStateChangeListener(new AppStateDispatcher.AppStateChangeListener() {
            @Override
            public void onEnterBackground() {
                LogUtil.i("Startup", "receive move task to back event.");
                GameStateManager.getInstance().enterBackground();
            }

            @Override
            public void onEnterForeground() {
                LogUtil.i("Startup", "receive broughtToFront event.");
                GameStateManager.getInstance().enterForeground();
            }
        });
    }

    private static void initStatistics(final Context context) {
        // Statistics reads identity through these callbacks, and each call asks LoginManager
        // again, so it gets the login state at the time of the call.
        StatisticsDependence.getInstance().init(null, new ILoginManager() {
            @Override
            public long getUserId() {
                return LoginManager.getCurrentUserId();
            }

            @Override
            public int getLoginType() {
                return LoginManager.getAccountType();
            }

            @Override
            public String getToken() {
                // Returns null when logged out, and also when any exception is thrown, such as
                // missing user info or ticket.
                try {
                    if (LoginManager.isLogined()) {
                        return LoginManager.getCurrentUserInfo().getTicket().openId;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        }, context);
    }

    /**
     * 初始化网络模块
     */
    private static void initNetwork(final Context context) {
        NetworkDependence.getInstance().setContext(context);
        // 初始化LoginManager
        NetworkDependence.getInstance().setLoginManager(new com.tencent.mtgp.network.dependence.ILoginManager(){

            @Override
            public long getLoginUin() {
                return LoginManager.getCurrentUserId();
            }

            @Override
            public byte[] getLoginKey() {
                return LoginManager.getAccessToken();
            }

            @Override
            public String getLoginToken() {
                UserInfo ui = LoginManager.getCurrentUserInfo();
                // An empty string, not null, stands for no current user.
                return ui != null ? ui.getOpenId() : "";
            }
        });
        // 初始化AppInfo
        NetworkDependence.getInstance().setAppInfo(new IAppInfo(){

            @Override
            public String getAppKey() {
                return appVersion.getAppKey();
            }

            @Override
            public int getPlatform() {
                return appVersion.getPlatform();
            }

            @Override
            public int getAppVersionCode() {
                return appVersion.getVersionCode();
            }

            @Override
            public long getAppUin() {
                // App id and channel come from StartItemProvider on each call rather than from
                // appVersion.
                return StartItemProvider.getInstance(context).getAppId();
            }

            @Override
            public String getAppChannel() {
                return StartItemProvider.getInstance(context).getUUID();
            }
        });
        // 初始化PrototolReporter
        NetworkDependence.getInstance().setProtocolReporter(ProtocolReporter.getInstance());

        // NetworkEngine starts in a ThreadPool job, so setup goes on without waiting for it to
        // finish.
        ThreadPool.getInstance().submit(new ThreadPool.Job<Object>() {
            @Override
            public Object run(ThreadPool.JobContext jobContext) {
                // 启动NetworkEngine
                NetworkEngine.getInstance().start(context);

                return null;
            }
        });
    }

    /**
     * 插件是否初始化完成
     */
    public static boolean isReady() {
        // Set at the first init call, before setup runs, and never cleared.
        return ready;
    }
}
