package com.tencent.bible.falcon.config;

/**
 * An ip and port from the server list.
 */
public class IpInfo {
    public String ip;
    public int port;

    public IpInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
