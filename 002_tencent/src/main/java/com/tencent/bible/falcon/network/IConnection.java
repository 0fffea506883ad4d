/*
 * Contract for a connection engine: start and stop it, connect and disconnect, send tagged data
 * and check that sending finished, wake it, and post a message whose object goes to a
 * MessageHandler.
 */
package com.tencent.bible.falcon.network;

public interface IConnection {
    boolean start();
    boolean stop();

    /**
     * 连接服务器
     * @return true：成功，false：失败
     */
    boolean connect(String ip, int port, String proxyIp, int proxyPort, int timeout, int timeoutSceneId);

    /**
     * 断开服务器连接
     * @return true：成功，false：失败
     */
    boolean disconnect();

    /**
     * 发送数据
     * @return true：成功，false：失败
     */
    boolean sendData(byte[] data, int seq, int sendTimeout, int recvTimeout);
    boolean isSendDone(int seq);
    void wakeUp();
    boolean postMessage(int msg, Object msgData, int param, MessageHandler handler);
}
