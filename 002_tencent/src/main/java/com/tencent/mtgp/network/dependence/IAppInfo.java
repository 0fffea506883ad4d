/*
 * Supplies app-level identity values that the network layer reads when it builds request headers.
 */
package com.tencent.mtgp.network.dependence;

public interface IAppInfo {
    int getPlatform();
    String getAppKey();
    int getAppVersionCode();
    // 获取当前应用的UIN
    long getAppUin();

    /**
     * 获取当前APP渠道
     */
    String getAppChannel();
}
