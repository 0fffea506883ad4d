/*
 * Keeps the single current user and runs the third-party login exchange. init opens three caches
 * on one database config, restores the cached UserInfo and posts LOGIN_SUCCESS if that user still
 * has token bytes; the caches stay null until init runs. login builds a Ticket, and
 * loginWithTicket saves it to the matching ticket cache and sends request 107. onRequestSuccess
 * hands the reply to onLoginResponse, which reloads the ticket, adds the returned tokens, stores
 * the new UserInfo and posts LOGIN_SUCCESS; failures post LOGIN_FAIL. logout clears the in-memory
 * user and all three caches.
 */
package com.tencent.mtgp.login;

import android.content.Context;

import com.tencent.aurora.proto.launcher_proto.TBodyLoginBy3rdAccountReq;
import com.tencent.aurora.proto.launcher_proto.TBodyLoginBy3rdAccountRsp;
import com.tencent.aurora.proto.launcher_proto.TOpenQQLoginInfo;
import com.tencent.aurora.proto.launcher_proto.TThirdLoginInfo;
import com.tencent.aurora.proto.launcher_proto.TWeChatLoginInfo;
import com.tencent.bible.event.Event;
import com.tencent.bible.event.EventCenter;
import com.tencent.bible.event.Observer;
import com.tencent.bible.transform.LazyProtocolRequest;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.msdk.WeGame;
import com.tencent.mtgp.app.base.manager.BaseModuleManager;
import com.tencent.mtgp.app.base.manager.RequestType;
import com.tencent.mtgp.cache.db.BibleEntityManagerFactoryConfig;
import com.tencent.mtgp.cache.db.ProtocolCacheManager;
import com.tencent.mtgp.login.msdk.OnMsdkLoginListener;
import com.tencent.mtgp.login.wtlogin.QQTickets;
import com.tencent.mtgp.login.wxlogin.WXTickets;
import com.tencent.mtgp.network.request.ProtocolRequest;
import com.tencent.mtgp.network.request.ProtocolResponse;

import java.nio.charset.Charset;
import java.util.List;

/**
 * 登录管理类
 */
public class LoginManagerServer extends BaseModuleManager implements Observer, OnMsdkLoginListener {

    private static final String TAG = LoginManagerServer.class.getSimpleName();

    /**
     * Current user in memory, null when logged out. It is set by init, onLoginResponse and
     * getUserInfo, and cleared by logout.
     */
    private UserInfo userInfo;
    private ProtocolCacheManager<UserInfo> userInfoCache;
    private ProtocolCacheManager<WXTickets> wxTicketCache;
    private ProtocolCacheManager<QQTickets> qqTicketCache;

    private static LoginManagerServer instance = new LoginManagerServer();

    /**
     * Makes init run once; later calls return at once, even with another context.
     */
    boolean initialized;
    private LoginManagerServer() {

    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;

        // 初始化数据库操作对象
        BibleEntityManagerFactoryConfig.Builder builder = new BibleEntityManagerFactoryConfig.Builder();
        builder.withName("mtgp_default")
                .withVersion(3);
        BibleEntityManagerFactoryConfig config = builder.build();

        userInfoCache = new ProtocolCacheManager<>(context, config, UserInfo.class, null, null);
        wxTicketCache = new ProtocolCacheManager<>(context, config, WXTickets.class, null, null);
        qqTicketCache = new ProtocolCacheManager<>(context, config, QQTickets.class, null, null);

        // The user is restored before the observer is added and LOGIN_SUCCESS is posted, so
        // observers told of success can already read it.
        userInfo = loadCachedUserInfo();
        LogUtil.d(TAG, "init login manager:" + userInfo);

        // 监听鉴权失败事件
        EventCenter.getInstance().addObserver(this, EventConstant.LoginManager.EVENT_SOURCE_NAME, EventConstant.LoginManager.WHAT_AUTH_FAIL);
        if (isLogined()) {
            EventCenter.getInstance().post(EventConstant.LoginManager.EVENT_SOURCE_NAME, EventConstant.LoginManager.WHAT_LOGIN_SUCCESS);
        }
    }

    /**
     * 取得登录管理实例
     *
     * @return 登录管理唯一实例
     */
    public static LoginManagerServer getInstance() {
        return instance;
    }

    /**
     * A user counts as logged in only with a non-null, non-empty accessTokenData. For example, a
     * cached user with a zero-length token array returns false.
     */
    public boolean isLogined() {
        boolean isLogined = (userInfo != null);
        if (isLogined) {
            LogUtil.i(TAG, "### Logined ");
            // 还要检查accessTokenData是否为null
            isLogined = (isLogined && userInfo.getAccessTokenData() != null
                    && userInfo.getAccessTokenData().length > 0);
        } else {
            LogUtil.i(TAG, "### UnLogined ");
        }

        return isLogined;
    }

    /**
     * 使用第三方帐号票据登录
     *
     * @param ticket
     */
    protected void loginWithTicket(Ticket ticket) {
        // An exception anywhere below is printed and ends the call, so request 107 is not sent.
        try {
            // 检查openId, 如果不匹配，则先退出登录
            if (userInfo != null) {
                try {
                    // A ticket for a different openId logs out first, clearing the stored user and
                    // both ticket caches. A null ticket openId throws here, and the exception is
                    // only printed.
                    if (!ticket.openId.equals(userInfo.getOpenId())) {
                        logout();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            TBodyLoginBy3rdAccountReq loginReq = new TBodyLoginBy3rdAccountReq();
            TThirdLoginInfo login3rdInfo = new TThirdLoginInfo();
            Charset charset = Charset.forName("utf-8");
            ProtocolCacheManager cacheManager;

            // Any ticket not marked as QQ, including accountType 0, is sent as a WeChat login.
            if (ticket.isQQAccount()) {
                // QQ登录
                TOpenQQLoginInfo qqLoginInfo = new TOpenQQLoginInfo();
                // The QQ message takes appId as given, while the WeChat branch encodes it to UTF-8
                // bytes like the other strings.
                qqLoginInfo.appId = ticket.appId;
                qqLoginInfo.accessToken = ticket.accessToken.getBytes(charset);
                qqLoginInfo.openId = ticket.openId.getBytes(charset);

                login3rdInfo.loginData = TOpenQQLoginInfo.toByteArray(qqLoginInfo);
                login3rdInfo.accountType = Ticket.ACCOUNT_TYPE_QQ;
                cacheManager = qqTicketCache;

            } else {
                // 微信登录
                TWeChatLoginInfo weChatLoginInfo = new TWeChatLoginInfo();
                weChatLoginInfo.appId = ticket.appId.getBytes(charset);
                weChatLoginInfo.accessToken = ticket.accessToken.getBytes(charset);
                weChatLoginInfo.openId = ticket.openId.getBytes(charset);

                login3rdInfo.loginData = TWeChatLoginInfo.toByteArray(weChatLoginInfo);
                login3rdInfo.accountType = Ticket.ACCOUNT_TYPE_WEIXIN;
                cacheManager = wxTicketCache;

            }
            // After the ticket is saved, the request goes out as protocol 107, and its reply
            // reaches onLoginResponse through the 107 case of onRequestSuccess.
            loginReq.thirdLoginInfo = login3rdInfo;

            // onLoginResponse later reads the ticket back from this cache for its account type.
            // Saved before the request: the reply is handled on a pool thread, which may come first.
            cacheManager.save(ticket);
            // 107: 第三方帐号登录协议
            requestRefresh(LazyProtocolRequest.Builder
                    .create(107)
                    .setMessage(loginReq)
                    .setMessageClass(TBodyLoginBy3rdAccountRsp.class)
                    .build(), null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the session through logout, then posts LOGOUT_SUCCESS under the login_manager source.
     */
    protected void logoutAndNotify(Context context) {
        logout();

        // 抛出退出事件
        EventCenter.getInstance().post(EventConstant.LoginManager.EVENT_SOURCE_NAME, EventConstant.LoginManager.WHAT_LOGOUT_SUCCESS);
    }

    /**
     * 清除存储的所有账号信息
     */
    protected void clearTicketCaches() {
        // Both ticket caches are cleared whatever the account type. A reply arriving afterwards
        // finds no ticket and reports -97 until loginWithTicket saves one again.
        wxTicketCache.clear();
        qqTicketCache.clear();
    }

    /**
     * 注销
     */
    public void logout() {

        // Clears memory and the database together. Afterwards isLogined is false, and getUserInfo
        // finds nothing to reload.
        userInfo = null;
        userInfoCache.clear();
        clearTicketCaches();
    }

    /**
     * 获取缓存的UserInfo
     */
    private UserInfo loadCachedUserInfo() {
        // Only the first stored user is taken; a null or empty result gives null.
        List<UserInfo> userInfos = userInfoCache.findAll();
        UserInfo userInfo;
        if (userInfos != null && userInfos.size() > 0) {
            userInfo = userInfos.get(0);

            if (userInfo != null) {
                LogUtil.i(TAG, "getCacheUserInfo >>> currentUserId:" + getUserId()
                        + " " + userInfo.toString());
            }
        } else {
            userInfo = null;
        }

        return userInfo;
    }

    /**
     * rsp.accountType chooses which cached ticket to load (2 WeChat, 1 QQ). No ticket gives code -97.
     * No response body gives -98. Both also post LOGIN_FAIL.
     */
    private void onLoginResponse(int protocolId, ProtocolRequest request, ProtocolResponse response) {
        Ticket ticket = null;
        TBodyLoginBy3rdAccountRsp rsp = (TBodyLoginBy3rdAccountRsp) response.getData();
        if (rsp != null) {
            // 2 为微信，1 为QQ
            if (rsp.accountType == Ticket.ACCOUNT_TYPE_WEIXIN) {
                ticket = wxTicketCache.findById("_wx_ticket_id_");

            } else if (rsp.accountType == Ticket.ACCOUNT_TYPE_QQ) {
                ticket = qqTicketCache.findById("_qq_ticket_id_");
                // The QQ ticket's sinature is blanked before the ticket becomes part of the stored
                // user.
                if (ticket != null) {
                    ((QQTickets) ticket).sinature = "";
                }
            }
            if (ticket != null) {
                // 保存accessToken
                ticket.accessTokenData = rsp.accessToken;
                // 保存refreshToken
                ticket.webAccessToken = new String(rsp.refreshToken,
                        Charset.forName("utf-8"));
                // 构造UserInfo
                UserInfo userInfo = new UserInfo(rsp.userId, ticket, false, rsp.userInfo, "");
                // The reloaded ticket now carries the server's token bytes and the refresh token
                // decoded as UTF-8, and the new user wraps it.
                LogUtil.i(TAG, "on get userInfo " + userInfo.toString());
                // 回调
                notifyCallback(protocolId, request, userInfo);
                // 缓存UserInfo
                userInfoCache.clear();
                // Clearing before saving keeps at most one stored user, which loadCachedUserInfo
                // relies on when it takes the first entry.
                userInfoCache.save(userInfo);
                this.userInfo = userInfo;
                // On success the callback runs before the event. Both failure branches post
                // LOGIN_FAIL first and then notify with code -97 or -98.
                EventCenter.getInstance().post(EventConstant.LoginManager.EVENT_SOURCE_NAME, EventConstant.LoginManager.WHAT_LOGIN_SUCCESS);
            } else {
                EventCenter.getInstance().post(EventConstant.LoginManager.EVENT_SOURCE_NAME, EventConstant.LoginManager.WHAT_LOGIN_FAIL);
                notifyCallbackWithMessage(protocolId, request, -97, "登录失败！" , new Object[0]);
            }
        } else {
            EventCenter.getInstance().post(EventConstant.LoginManager.EVENT_SOURCE_NAME, EventConstant.LoginManager.WHAT_LOGIN_FAIL);
            notifyCallbackWithMessage(protocolId, request, -98, "登录失败！" , new Object[0]);
        }
    }

    public UserInfo getUserInfo() {
        // Lazily reloads from the cache when memory is empty, so it can return a stored user
        // without token bytes, for which isLogined is false.
        if (userInfo == null) {
            userInfo = loadCachedUserInfo();
        }
        return userInfo;
    }

    /**
     * Returns 0 when no user is held; unlike getUserInfo, it does not reload from the cache.
     */
    public long getUserId() {
        if (userInfo != null) {
            return userInfo.getUserId();
        }
        return 0;
    }

    /**
     * Null unless the held user is a WeChat account; the cast relies on that user's ticket being a
     * WXTickets.
     */
    public WXTickets getWXTickets() {
        if (userInfo != null && userInfo.isWeixinAccount()) {
            return (WXTickets) userInfo.getTicket();
        }
        return null;
    }

    public QQTickets getQQTickets() {
        if (userInfo != null && userInfo.isQQAccount()) {
            return (QQTickets) userInfo.getTicket();
        }
        return null;
    }

    public byte[] getAccessTokenData() {
        return userInfo != null ? userInfo.getAccessTokenData() : null;
    }

    public String getWebAccessToken() {
        return userInfo != null ? userInfo.getWebAccessToken() : "";
    }

    /**
     * Goes through getUserInfo, so it may load the cached user as a side effect; 0 means no user.
     */
    public int getAccountType() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getAccountType();
        }
        return 0;
    }

    @Override
    protected void onRequestSuccess(RequestType requestType, int protocolId, ProtocolRequest request, ProtocolResponse response) {
        // Only protocol 107 is handled; replies for any other id are ignored.
        switch(protocolId) {
            case 107:
                try {
                    onLoginResponse(protocolId,request,response);
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
        }


    }

    @Override
    protected void onRequestFailure(RequestType requestType, int protocolId, ProtocolRequest request, ProtocolResponse response) {
        // Every failed request, whatever its protocol id, passes the server code and message to
        // the callback and posts LOGIN_FAIL.
        LogUtil.w(TAG,"fail msg:" + response.getMessage() + ", code:"+response.getCode());

        notifyCallbackWithMessage(protocolId, request, response.getCode(), response.getMessage());
        EventCenter.getInstance().post(EventConstant.LoginManager.EVENT_SOURCE_NAME, EventConstant.LoginManager.WHAT_LOGIN_FAIL);
    }

    @Override
    public void onNotify(Event event) {

        // The source name is checked before the what code, because init registered for
        // WHAT_AUTH_FAIL under this source.
        if (EventConstant.LoginManager.EVENT_SOURCE_NAME.equals(event.source.name)) {
            switch (event.what) {
                case EventConstant.LoginManager.WHAT_AUTH_FAIL:
                    break;
            }
        }
    }


    public void login(String appId,
                      String openId,
                      String accessToken,
                      int accountType) {
        // Builds a typed ticket and starts the login. The result arrives later through callbacks
        // and the LOGIN_SUCCESS or LOGIN_FAIL events.
        Ticket ticket = createTicket(appId,openId,accessToken,accountType);
        loginWithTicket(ticket);
    }

    private static Ticket createTicket(String appId,
                                      String openId,
                                      String accessToken,
                                      int accountType) {
        Ticket ticket = null;
        // Any accountType other than WeGame.QQPLATID yields a WXTickets. The argument only chooses
        // the subclass and is not copied into ticket.accountType.
        if (accountType == WeGame.QQPLATID) {// qq
            ticket = new QQTickets();
        } else {// WE_CHAT 微信
            ticket = new WXTickets();
        }

        ticket.appId = appId;
        ticket.openId = openId;
        ticket.accessToken = accessToken;
        return ticket;

    }

    public void logoutFromTransform(){
        logoutAndNotify(TransformContext.getContext());
    }

}
