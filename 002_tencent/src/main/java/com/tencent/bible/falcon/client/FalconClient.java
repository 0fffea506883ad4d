/*
 * Client-side entry point to the Falcon service: it picks an in-process or remote IFalconApi from
 * the client's lite mode and forwards every call to it. Events come back as Messages to a callback
 * given to a dedicated notifier HandlerThreadEx. That callback republishes them to
 * java.util.Observer instances such as FalconObserver, except messages of type 12. start and stop
 * bracket the api's lifetime; in lite mode, start is what hands the notifier's messenger to the
 * local logic.
 */
package com.tencent.bible.falcon.client;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.bible.falcon.config.ServerType;
import com.tencent.bible.falcon.ipc.Account;
import com.tencent.bible.falcon.ipc.Client;
import com.tencent.bible.falcon.ipc.RemoteCallback;
import com.tencent.bible.falcon.ipc.RemoteData;
import com.tencent.bible.habo.sdk.HandlerThreadEx;

import java.util.Observable;

/**
 * 描述: 使用该设备Client 与 Falcon（Service）交互的核心Client
 */
public final class FalconClient extends Observable {
    private Client client;

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            if (!isInternalMessage(msg)) {
                // Observable only notifies when it is marked changed, so each forwarded message
                // sets the flag first; notifyObservers clears it again.
                setChanged();
                notifyObservers(msg);
            }
            // Returning false lets the Handler also run its own handleMessage after the observers
            // have run.
            return false;
        }
    };

    private IFalconApi api;

    /**
     * Construct
     */
    public FalconClient(Context context, Client client) {
        setClient(client);
        final HandlerThreadEx thread = new HandlerThreadEx("Falcon.Event.Notifier", true, 10, callback);
        // Lite mode runs the service logic inside this process; otherwise calls go to
        // RemoteFalconApi.
        if (client.isLiteMode()) {
            api = new LocalFalconApi(context, client, thread);
        } else {
            api = new RemoteFalconApi(client, thread);
        }
    }

    // starts API
    public void start() {
        api.start();
    }

    // stop the API
    public void stop() {
        api.stop();
    }

    /**
     * 判断是否是内部消息，如果是则不通知外面的Observer
     *
     * @param message 内部消息
     * @return boolean 是否是内部消息
     */
    protected boolean isInternalMessage(final Message message) {
        return message.what == 12;
    }

    /**
     * 设置Falcon在线用户
     *
     * @param account 用户信息
     */
    public void setAccount(final Account account) {
        api.setAccount(account);
    }

    /**
     * 注销Falcon在线用户
     *
     * @param uid 用户id
     */
    public void logout(final long uid) {
        api.logout(uid);
    }

    /**
     * 设置当前Falcon服务器类型,请参考 {@link com.tencent.bible.falcon.config.ServerType }
     *
     * @param serverType 服务器类型
     * @param callback 回调
     */
    public void setServerType(final ServerType serverType, final RemoteCallback.SetServerTypeCallback callback) {
        api.setServerType(serverType, callback);
    }

    /**
     * 传送数据 & 代理透传
     *
     * @param args     传输参数
     * @param callback 回调
     */
    public void transfer(final RemoteData.TransferArgs args, final RemoteCallback.TransferCallback callback) {
        api.transfer(args, callback);
    }

    public String getInfo() {
        return api.getInfo();
    }

    /**
     * 属性设置
     *
     * @param key 属性关键字
     * @param value 属性值
     */
    public void setProperty(final String key, final String value) {
        api.setProperty(key, value);
    }

    /**
     * setClient
     * @param client Client
     */
    public void setClient(final Client client) {
        this.client = client;
    }

    /**
     * 是否已经进入空闲状态
     *
     * @param isIdle 是否空闲
     */
    public void setIdle(final boolean isIdle) {
        // The boolean becomes the text true or false under the idle.timespan key.
        this.setProperty("idle.timespan", String.valueOf(isIdle));
    }
}
