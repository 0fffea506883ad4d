/*
 * Adapts the web view container to app login and version data. Trust and cookie decisions both use
 * the same host-suffix check. Cookie parameters are assembled from a TicketCookieHelper. A version
 * string is built once and cached in static fields shared by all instances. Activity launches go
 * to the container, and each ticket getter falls back to an empty or sentinel value when no helper
 * was given.
 */
package com.tencent.mtgp.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tencent.bible.app.AppVersion;
import com.tencent.bible.falcon.data.Const;
import com.tencent.bible.transform.TransformGlobal;
import com.tencent.bible.ui.widget.pulltorefresh.EmptyView;
import com.tencent.bible.utils.HexUtil;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.webview.WebViewContext;
import com.tencent.bible.webview.ui.WebViewContainer;
import com.tencent.mtgp.login.Ticket;
import com.tencent.mtgp.login.api.LoginManager;
import com.tencent.mtgp.login.wtlogin.QQTickets;
import com.tencent.mtgp.login.wxlogin.WXTickets;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

public class MtgpWebViewContext implements WebViewContext {

    private static String versionName;
    private static int versionCode;

    private final static ArrayList<String> trustedDomains = new ArrayList<>();
    static {
        trustedDomains.add(".qq.com");
        trustedDomains.add(".tencent.com");
    }

    private TicketCookieHelper ticketHelper;
    private WebViewContainer container;
    /**
     * Caches the version string for getVersionInfo, built once per process.
     */
    private static volatile String versionInfo;

    public MtgpWebViewContext(WebViewContainer container, TicketCookieHelper ticketHelper) {
        this.container = container;
        this.ticketHelper = ticketHelper;
    }

    @Override
    public void startActivity(Intent intent) {
        // With no container, the intent is dropped without error.
        if (container != null){
            container.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int i) {
        if (container != null){
            container.startActivityForResult(intent,i);
        }
    }

    @Override
    public boolean isTrustedUrl(String url) {
        return isTrustedDomain(url);
    }

    /**
     * Cookies are set for exactly the URLs that isTrustedUrl accepts.
     */
    @Override
    public boolean shouldSetCookies(String url) {
        return isTrustedDomain(url);
    }

    @Override
    public View createEmptyView(Context context, String id) {
        EmptyView emptyView = new EmptyView(context);
        // The id string is shown as the empty view's message text.
        emptyView.setMessage(id);

        return emptyView;
    }

    @Override
    public String processUrl(String url) {
        return url;
    }

    @Override
    public String getVersionInfo() {
        return buildVersionInfo();
    }

    @Override
    public HashMap<String, String> getCookieParams(String url) {
        // The url is not consulted; every URL gets the same map.
        return buildTicketParams();
    }

    /**
     * All twelve keys are always put. Fields for the account type not in use stay empty strings,
     * so a QQ login sends empty wechat_* values and the other way round.
     */
    public HashMap<String, String> buildTicketParams(){
        HashMap<String, String> params = new HashMap<>(1);

        String loginToken = "";
        String wechatOpenId = "";
        String qqToken = "";
        String qqOpenId = "";
        String wechatAppId = "";
        String qqAppId = "";
        long appId = getAppId();
        String accessToken = HexUtil.bytesToHex(getAccessToken());
        String webToken = getWebTicket();
        // getUserId already returns a String, so this is "" when no helper exists.
        String userId = String.valueOf(getUserId());
        // 2: 微信登录, 1: QQ登录
        if (getLoginType() == Ticket.ACCOUNT_TYPE_WEIXIN){
            loginToken = getLoginToken();
            wechatOpenId = getOpenId();

            WXTickets wxTickets = LoginManager.getCurWXTickets();
            // A null ticket object gives an empty app id instead of failing.
            wechatAppId = wxTickets != null ? wxTickets.appId : "";

        } else if (getLoginType() == Ticket.ACCOUNT_TYPE_QQ){
            qqToken = getLoginToken();
            qqOpenId = getOpenId();

            QQTickets qqTickets = LoginManager.getCurQQTickets();
            qqAppId = qqTickets != null ? qqTickets.appId : "";
        }

        String platformVersion = getPlatformVersion();

        params.put("login_type", String.valueOf(getLoginType()));
        params.put("user_token", accessToken);
        params.put("user_id", userId);
        params.put("wechat_token", loginToken);
        params.put("wechat_openid", wechatOpenId);
        params.put("qq_token", qqToken);
        params.put("qq_openid", qqOpenId);
        params.put("platform_ver", platformVersion);
        params.put("web_ticket",webToken);
        params.put("app_id",String.valueOf(appId));
        params.put("wechat_app_id",wechatAppId);
        params.put("qq_app_id",qqAppId);
        return params;
    }


    public int getLoginType(){
        return ticketHelper != null ? ticketHelper.getAccountType() : -1;
    }

    public String getOpenId(){
        return  ticketHelper != null ? ticketHelper.getOpenId() : "";
    }

    public long getAppId(){
        return  ticketHelper != null ? ticketHelper.getAppId() : 0L;
    }
    public String getLoginToken(){
        return  ticketHelper != null ? ticketHelper.getLoginToken() : "";
    }

    public String getUserId(){
        return  ticketHelper != null ? Long.toString(ticketHelper.getUserId()) : "";
    }

    public String getPlatformVersion(){
        //版本
        return String.valueOf(getVersionCode());
    }

    public byte[] getAccessToken(){
        // A missing helper yields an empty array, never null.
        return ticketHelper != null ? ticketHelper.getAccessToken() : new byte[0];
    }

    public String getWebTicket(){
        return ticketHelper != null ? ticketHelper.getWebTicket() : "";
    }

    public static boolean isTrustedDomain(String url) {
        try {
            // URI.create throws IllegalArgumentException on malformed input and
            // NullPointerException on null. Both are caught below, and the method returns false.
            URI uri = URI.create(url);
            String host = uri.getHost();
            // Relative or opaque URIs have no host and are never trusted.
            if (TextUtils.isEmpty(host)) return false;
            for (String domain : trustedDomains) {
                if (host.endsWith(domain)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            LogUtil.error("MtgpWebViewContext", e.getMessage(), e);
        }
        return false;
    }

    private String getVersionName() {
        // The name is cached in a static field and re-read while still empty, so a null app
        // version is retried on later calls.
        if (TextUtils.isEmpty(versionName)) {
            AppVersion appVersion = TransformGlobal.getAppVersion();
            if (appVersion != null) {
                versionName = appVersion.getVersionName();
            }
        }
        return versionName;
    }

    private int getVersionCode() {
        // The code is re-read while it is not positive, so a 0 left by a missing AppVersion is
        // retried on the next call.
        if (versionCode <= 0) {
            AppVersion appVersion = TransformGlobal.getAppVersion();
            if (appVersion != null) {
                versionCode = appVersion.getVersionCode();
            }
        }
        return versionCode;
    }

    public String buildVersionInfo() {
        // Double-checked locking on the Const class object. The volatile field lets later calls
        // skip the lock, and the second check keeps two threads from building the string twice.
        if (versionInfo == null) {
            synchronized (Const.class) {
                if (versionInfo == null) {
                    AppVersion appVersion = new AppVersion(getVersionCode(), getVersionName());
                    // The format is V1_AND_JGLAUNCHER_<main>_<build>, taken from an AppVersion
                    // rebuilt from the cached code and name. It stays fixed after the first call
                    // for the life of the process.
                    versionInfo = "V1_AND_JGLAUNCHER_" + appVersion.getMainVersion() + "_" + appVersion.getBuildVersion();
                }
            }
        }
        return versionInfo;
    }
}
