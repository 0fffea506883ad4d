/*
 * Holds the event source name and the what codes that LoginManagerServer posts and observes
 * through EventCenter. LoginManager groups them, and WxLogin has no members.
 */
package com.tencent.mtgp.login;

import com.tencent.bible.amc.annotation.ModuleApi;

/**
 * 订阅事件编号
 *
 */
@ModuleApi
public class EventConstant {

    /**
     * Events pair EVENT_SOURCE_NAME with one of the what codes 1 to 4, as every post and
     * addObserver call in LoginManagerServer does.
     */
    @ModuleApi
    public static final class LoginManager {
        /**
         * 登录管理模块
         */
        @ModuleApi
        public static final String EVENT_SOURCE_NAME = "login_manager";

        /**
         * 登录成功
         */
        @ModuleApi
        public static final int WHAT_LOGIN_SUCCESS = 1;

        /**
         * 登录失败
         */
        @ModuleApi
        public static final int WHAT_LOGIN_FAIL = 2;

        /**
         * 退出登录
         */
        @ModuleApi
        public static final int WHAT_LOGOUT_SUCCESS = 3;
        /**
         * 鉴权失败
         */
        @ModuleApi
        public static final int WHAT_AUTH_FAIL = 4;
    }

    public static final class WxLogin {

    }
}
