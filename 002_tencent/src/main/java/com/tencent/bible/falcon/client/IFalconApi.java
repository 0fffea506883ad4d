/*
 * Operations that FalconClient forwards to either an in-process or a remote implementation;
 * callbacks carry back results for transfers and server-type changes.
 */
package com.tencent.bible.falcon.client;

import com.tencent.bible.falcon.config.ServerType;
import com.tencent.bible.falcon.ipc.Account;
import com.tencent.bible.falcon.ipc.RemoteCallback;
import com.tencent.bible.falcon.ipc.RemoteData;

/**
 * 描述: 电子猫对外的Api接口
 */
public interface IFalconApi {
    /**
     * start the api
     */
    void start();

    /**
     * log the user out
     *
     * @param uid uid
     */
    void logout(final long uid);

    void setServerType(final ServerType serverType,
            final RemoteCallback.SetServerTypeCallback callback);

    void setAccount(final Account account);

    void transfer(final RemoteData.TransferArgs args,
            final RemoteCallback.TransferCallback callback);

    /**
     * Plain string key-value options; FalconClient.setIdle uses this with the idle.timespan key.
     */
    void setProperty(final String key, final String value);

    void stop();

    /**
     * In LocalFalconApi this returns the logic's identity string.
     */
    String getInfo();
}
