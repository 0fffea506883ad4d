/*
 * Events raised by a connection; ConnectionImpl forwards each native event to the matching method
 * and returns its result.
 */
package com.tencent.bible.falcon.network;

public abstract interface IConnectionCallback {
    boolean onStart();

    boolean onError(int errorcode);

    boolean onTimeOut(int seq, int errorCode);

    boolean onConnect(boolean success, int errorCode);

    boolean onRecv(byte[] data);

    boolean onDisconnect();

    boolean onSendBegin(int tag);

    boolean onSendEnd(int tag);
}
