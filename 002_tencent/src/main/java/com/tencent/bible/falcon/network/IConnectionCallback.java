package com.tencent.bible.falcon.network;

/**
 * postEventFromNative ignores the return values of these callbacks.
 */
public abstract interface IConnectionCallback {
    boolean onStart();

    boolean onError(int errorcode);

    boolean onTimeOut(int count, int totalTimeout);

    boolean onConnect(boolean success, int count);

    boolean onRecv(byte[] data);

    boolean onDisconnect();

    boolean onSendBegin(int tag);

    boolean onSendEnd(int tag);
}
