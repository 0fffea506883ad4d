/*
 * Supplies the current user's UIN, login key and token for request headers.
 */
package com.tencent.mtgp.network.dependence;

public interface ILoginManager {
    /**
     * 获得用户登录后的Uin
     */
    long getLoginUin();

    /**
     * 获得登录密钥
     */
    byte[] getLoginKey();

    /**
     * 获得token
     */
    String getLoginToken();
}
