/*
 * Gives other modules static access to the current login state by forwarding each call to the
 * LoginManagerServer singleton. The class keeps no state of its own, so each call reads whatever
 * the server holds at that moment.
 */
package com.tencent.mtgp.login.api;

import com.tencent.bible.amc.annotation.ModuleApi;
import com.tencent.mtgp.login.LoginManagerServer;
import com.tencent.mtgp.login.UserInfo;
import com.tencent.mtgp.login.wtlogin.QQTickets;
import com.tencent.mtgp.login.wxlogin.WXTickets;

public class LoginManager {
    @ModuleApi
    public static UserInfo getCurrentUserInfo() {
        return LoginManagerServer.getInstance().getUserInfo();
    }

    @ModuleApi
    public static long getCurrentUserId() {
        return LoginManagerServer.getInstance().getUserId();
    }

    @ModuleApi
    public static boolean isLogined() {
        return LoginManagerServer.getInstance().isLogined();
    }
    
    @ModuleApi
    public static WXTickets getCurWXTickets() {
    	return LoginManagerServer.getInstance().getWXTickets();
    }
    
    @ModuleApi
    public static QQTickets getCurQQTickets() {
    	return LoginManagerServer.getInstance().getQQTickets();
    }

    /**
     * Returns the raw token bytes from getAccessTokenData, not a String.
     */
    @ModuleApi
    public static byte[] getAccessToken() {
        return LoginManagerServer.getInstance().getAccessTokenData();
    }

    @ModuleApi
    public static String getWebAccessToken() {
        return LoginManagerServer.getInstance().getWebAccessToken();
    }

    @ModuleApi
    public static int getAccountType() {
        return LoginManagerServer.getInstance().getAccountType();
    }
    
    /**
     * Clearing the user info is done by a full logout on the server, not only by dropping the
     * cached UserInfo.
     */
    @ModuleApi
    public static void clearUserInfo() {
    	LoginManagerServer.getInstance().logout();
    }
}
