/*
 * A process-wide singleton that picks the server environment and gives the connection layer its
 * host, IPs, ports and gateway URL. When it is created it reads the stored server type, which
 * defaults to TEST on debuggable builds, and loads the cached ServerListInfo for that type,
 * falling back to the built-in host for that type. Every lookup and update is keyed by
 * getNetworkKey, so each Wi-Fi network or mobile operator keeps its own server list. Each update
 * changes the in-memory ServerListInfo and then writes it to the cache on a thread-pool job.
 * System properties can replace the host, the fallback port and the gateway URL.
 */
package com.tencent.bible.falcon.config;

import android.text.TextUtils;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.falcon.data.DataManager;
import com.tencent.bible.falcon.session.ServerProfile;
import com.tencent.bible.falcon.util.Convert;
import com.tencent.bible.falcon.util.info.NetworkDash;
import com.tencent.bible.falcon.util.info.WifiDash;
import com.tencent.bible.falcon.util.log.FLog;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.NetworkUtil;
import com.tencent.bible.utils.thread.ThreadPool;

import java.util.ArrayList;

public class ServerListManager {

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * manager.
     */
    private static volatile ServerListManager instance;

    private static final int[] defaultPorts = {80, 443, 8000};

    private ServerListInfo serverListInfo;

    private ServerType serverType = ServerType.WORK;

    /**
     * The debug and release builds read separate preference keys, so switching builds does not
     * carry over a chosen server type.
     */
    private ServerListManager() {
        int defaultVal = DebugUtil.isDebuggable(Global.getContext()) ? ServerType.TEST.getValue() : ServerType.WORK.getValue();
        // An unknown stored number maps to WORK through ServerType.fromValue.
        serverType = ServerType.fromValue(DataManager.getInstance().getPreferences().getInt(getServerTypeKey(), defaultVal));
        FLog.logWarn("ServerListManager", "serverType:" + serverType);
        loadServerList();
    }

    public static ServerListManager getInstance() {
        if (instance == null) {
            synchronized (ServerListManager.class) {
                if (instance == null) {
                    instance = new ServerListManager();
                }
            }
        }
        return instance;
    }

    private String getServerTypeKey() {
        return DebugUtil.isDebuggable(Global.getContext()) ? "__falcon__server__type_debug__" : "__falcon__server__type_work__";
    }

    private boolean isWorkServer() {
        return serverType == ServerType.WORK;
    }

    public ServerType getServerType() {
        return serverType;
    }

    public boolean isKnownHost(String host) {
        return !TextUtils.isEmpty(host) &&
                (host.equals("work.proxy.example") || host.equals("test.proxy.example"));
    }

    public String getHost() {
        // The system property falcon.access.host replaces the built-in access host.
        String host = System.getProperty("falcon.access.host");
        return TextUtils.isEmpty(host) ? serverListInfo.host : host;
    }

    /**
     * A cache that cannot be read is deleted so the next start does not fail on it again;
     * serverListInfo then stays null and gets the built-in host below.
     */
    private void loadServerList() {
        try {
            serverListInfo = DataManager.getInstance().readCacheForServer(Global.getContext(),
                    "falcon_op_sv_lst_2v", getServerType().getValue());
        } catch (Exception e) {
            FLog.logVerboseWithError("ServerListManager", e.getMessage(), e);
            try {
                FLog.logWarn("ServerListManager", "load server list cache failed ,try to delete the cache file.");
                DataManager.getInstance().removeCacheForServer(Global.getContext(), "falcon_op_sv_lst_2v", getServerType().getValue());
            } catch (Exception e1) {
                FLog.logVerboseWithError("ServerListManager", e1.getMessage(), e1);
            }
        }

        // After this, serverListInfo is never null, which the getters rely on without checking.
        if (serverListInfo == null) {
            if (isWorkServer()) {
                serverListInfo = new ServerListInfo("work.proxy.example");
            } else {
                serverListInfo = new ServerListInfo("test.proxy.example");
            }
        }
    }

    /**
     * The cache file is chosen by the current server type, so the TEST and WORK lists are kept
     * apart.
     */
    private void saveServerListAsync() {
        ThreadPool.getInstance().submit(new ThreadPool.Job() {
            @Override
            public Void run(ThreadPool.JobContext jc) {
                DataManager.getInstance().writeCacheForServer(Global.getContext(),
                        serverListInfo, "falcon_op_sv_lst_2v", getServerType().getValue());
                return null;
            }
        });
    }

    /**
     * Only the stored preference changes; this.serverType keeps its value, so the new type is used
     * when the constructor runs again, which happens once per process.
     */
    public void setServerType(ServerType serverType) {
        if (serverType != null) {
            FLog.logWarn("ServerListManager", "change serverType  " + this.serverType + " ==>" + serverType);
            if (this.serverType != serverType) {
                DataManager.getInstance().getPreferences().edit().putInt(getServerTypeKey(), serverType.getValue()).apply();
            }
        }
    }

    /**
     * Returns null when the current network has no valid recent server.
     */
    public IpInfo getRecentlyIp() {
        final String sp = getNetworkKey();
        IpInfo ip = serverListInfo.getRecentlyIp(sp);
        FLog.logWarn("ServerListManager", "retrive recently ip " + ip + " ,sp:" + sp);
        return ip;
    }

    public IpInfo getOptimalIp() {
        final String sp = getNetworkKey();
        return serverListInfo.getOptimalIp(sp);
    }

    public ArrayList<IpInfo> getBackupIps() {
        final String sp = getNetworkKey();
        return serverListInfo.getBackupIps(sp);
    }

    /**
     * Falls back to the port in the system property falcon.access.port, else to ports 80, 443 and
     * 8000, when the current network has no valid config.
     */
    public int[] getPorts() {
        final String sp = getNetworkKey();
        int[] ports = serverListInfo.getPorts(sp);
        if (ports == null) {
            String port = System.getProperty("falcon.access.port");
            return TextUtils.isEmpty(port) ? defaultPorts : new int[]{Integer.parseInt(port)};
        }
        return ports;
    }

    /**
     * @return 针对不同的服务器，与网关交互的地址也不同。The system property falcon.gateway.url
     * replaces both.
     */
    public String getWebUrl() {
        String url = System.getProperty("falcon.gateway.url");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return isWorkServer()
                ? "https://work.gateway.example/web"
                : "https://test.gateway.example/web";
    }

    /**
     * Any port from 0 up is accepted; the timestamp set here is what trimConfigs later sorts by.
     */
    public void addRecentlyServer(String ip, int port) {
        if (!TextUtils.isEmpty(ip) && port >= 0) {
            String sp = getNetworkKey();
            FLog.logWarn("ServerListManager",
                    String.format("update recently server ip (ip:%s,port:%d,sp:%s)", ip, port, sp));
            ServerListInfo.RecentlyServerConfig cfg = new ServerListInfo.RecentlyServerConfig();
            cfg.ip = ip;
            cfg.port = port;
            cfg.timestamp = System.currentTimeMillis();
            cfg.spKey = sp;
            serverListInfo.addRecentlyConfig(cfg);
            saveServerListAsync();
        }
    }

    public void addRecentlyProfile(ServerProfile profile) {
        if (profile != null) {
            addRecentlyServer(profile.getServerIp(), profile.getServerPort());
        }
    }

    /**
     * 这个key是用于key确认一组数据在不同网络使用的情况下。
     * 需要能唯一确定网络来源。
     *
     * @return sp key
     */
    private static String getNetworkKey() {
        // Example: on Wi-Fi with SSID Home the key is wifi_Home; with no SSID and no BSSID it is
        // wifi__default; off Wi-Fi the key is the operator taken from the APN.
        String spKey;
        if (NetworkUtil.isWifiNetwork(Global.getContext())) {
            // wifi网络
            String name = WifiDash.getSsid();
            if (TextUtils.isEmpty(name)) {
                name = NetworkDash.getBssid();
            }
            spKey = String.format("wifi_%s", TextUtils.isEmpty(name) ? "_default" : name);
        } else {
            spKey = String.valueOf(Operator.fromApn(NetworkDash.getNetworkState().getApnInfo().getApn()));
        }
        return spKey;
    }

    /**
     * IPs come in as integers and are turned into dotted strings by Convert.intToIp; the order is
     * kept, so the first IP becomes the optimal one. Null or empty arrays leave the stored list as
     * it is.
     */
    public void updateServerList(int[] ips, int[] ports) {
        if (ips != null && ips.length > 0
                && ports != null && ports.length > 0) {
            final int length = ips.length;
            ArrayList<String> strIps = new ArrayList<>();
            final StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("ips:");
            for (int i = 0; i < length; i++) {
                String ip = Convert.intToIp(ips[i]);
                // Duplicates are dropped but the first place is kept, for example IPs a, b, a
                // become a, b.
                if (!strIps.contains(ip)) {
                    strIps.add(ip);
                    strBuilder.append(ip).append(",");
                } else {
                    FLog.logVerbose("ServerListManager", "Already exist ip(" + ip + ") in result ,ignore it.");
                }
            }

            ArrayList<Integer> ps = new ArrayList<>();
            strBuilder.append("ports:");
            // Ports are deduplicated the same way, for example 80, 80, 443 become 80, 443, and
            // only the first port is used by getOptimalIp and getBackupIps.
            for (int p : ports) {
                if (!ps.contains(p)) {
                    ps.add(p);
                    strBuilder.append(p).append(",");
                }
            }
            int[] arrPorts = new int[ps.size()];
            for (int i = 0; i < ps.size(); i++) {
                arrPorts[i] = ps.get(i);
            }

            final String sp = getNetworkKey();
            FLog.logWarn("ServerListManager", String.format("update serverlist : %s ,sp:%s", strBuilder.toString(), sp));

            // A new config replaces the earlier one for this network instead of being merged with
            // it.
            ServerListInfo.ServerListConfig svCfg = new ServerListInfo.ServerListConfig();
            svCfg.ips = strIps;
            svCfg.ports = arrPorts;
            svCfg.timestamp = System.currentTimeMillis();
            svCfg.spKey = sp;
            serverListInfo.addServerConfig(svCfg);

            saveServerListAsync();
        }
    }
}
