package com.tencent.bible.falcon.session;

import android.text.TextUtils;

/**
 * One address falcon may dial: ip (or host), port, transport (SessionConst.TRANSPORT_*, 0 = invalid)
 * and where it came from (SessionConst.SOURCE_*), plus the ip it was finally connected to.
 */
public class ServerProfile {

    private final String serverIp;
    private final int serverPort;
    private final int protocol;
    private final int source;
    private String connectIp;

    public ServerProfile(String serverIp, int serverPort, int protocol, int source) {
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.protocol = protocol;
        this.source = source;
    }

    public String getServerIp() {
        return serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public int getPort() {
        return serverPort;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getSource() {
        return source;
    }

    public int getType() {
        return source;
    }

    public void setConnectIp(String connectIp) {
        this.connectIp = connectIp;
    }

    public String getProxyIp() {
        return null;
    }

    public int getProxyPort() {
        return 0;
    }

    /**
     * A redirect target beats any other source; otherwise the current profile is kept.
     */
    public boolean isBetterThan(ServerProfile other) {
        return other == null || (source == SessionConst.SOURCE_REDIRECT && other.source != SessionConst.SOURCE_REDIRECT);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ServerProfile)) {
            return false;
        }
        ServerProfile p = (ServerProfile) o;
        return serverPort == p.serverPort && protocol == p.protocol && TextUtils.equals(serverIp, p.serverIp);
    }

    @Override
    public int hashCode() {
        return ((serverIp == null ? 0 : serverIp.hashCode()) * 31 + serverPort) * 31 + protocol;
    }

    @Override
    public String toString() {
        return "ServerProfile{" + serverIp + ":" + serverPort + ", " + SessionConst.getTransportName(protocol)
                + ", " + SessionConst.getSourceName(source) + (connectIp != null ? ", connect=" + connectIp : "") + "}";
    }
}
