/*
 * Builds an ordered list of candidate servers for a session to connect to and hands it out in
 * small batches. Each selectProfilesLimit call rebuilds the list from ServerListManager and
 * DomainManager, resets the shared cursor nextIndex to zero and takes the first entries. After a
 * failed connection, selectNextProfilesLimit keeps reading from that same cursor, so it sees a
 * filled list only after selectProfiles has run on this instance. Until then it returns an empty
 * array. The cursor only moves forward until the next rebuild.
 */
package com.tencent.bible.falcon.session;

import android.text.TextUtils;

import com.tencent.bible.falcon.config.IpInfo;
import com.tencent.bible.falcon.config.ServerListManager;
import com.tencent.bible.falcon.network.DomainManager;
import com.tencent.bible.falcon.util.info.Device;
import com.tencent.bible.falcon.util.log.FLog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p/>
 * 选择器：为Session的连接选择服务器
 */

public class ServerListSelector {

    /**
     * Candidates in try order; equal profiles are kept out by the contains checks, so each appears
     * at most once.
     */
    private ArrayList<ServerProfile> profiles;
    /**
     * Ports used for the last rebuild, with the recent profile's port first when it differs from
     * the first configured one.
     */
    private int[] ports;
    /**
     * Read cursor into profiles, shared by both select paths; reset to 0 only by
     * rebuildProfileList.
     */
    private int nextIndex;

    public ServerListSelector() {
        profiles = new ArrayList<ServerProfile>();
    }

    /**
     * 去重，把传入的profile的端口号放到第一个
     */
    private int[] reorderPortsByProfile(ServerProfile profile) {
        // Returns an array as long as the configured list, with the profile's port in front and
        // that port's other copies removed.
        int[] result = null;
        int[] configuredPorts = ServerListManager.getInstance().getPorts();

        // The configured array is returned as is when there is no recent profile, no ports, or the
        // recent port already leads.
        if (profile == null || configuredPorts.length == 0 || configuredPorts[0] == profile.getPort()) {
            result = configuredPorts;
        } else {
            result = new int[configuredPorts.length];
            result[0] = profile.getPort();
            // Example: configured {80, 8080, 443} and profile port 443 give {443, 80, 8080}; a
            // port not in the list, say 9000, gives {9000, 80, 8080}, since the loop stops once k
            // reaches the length.
            for (int i = 0, k = 1; i < configuredPorts.length && k < result.length; i++) {
                if (configuredPorts[i] != result[0]) {
                    result[k++] = configuredPorts[i];
                }
            }
        }

        return result;
    }

    /**
     * 刷新profiles列表
     */
    private void rebuildProfileList() {
        profiles.clear();
        nextIndex = 0;
        IpInfo ipInfo;

        //0. 先放上最后一次保存的ip，如果存在
        ServerProfile recentProfile = getRecentProfile();
        if (recentProfile != null) {
            profiles.add(recentProfile);
        } else {
            FLog.logWarn("ServerListSelector", "Not exist recent ip.");
        }

        // The recent profile's port leads, so entries built on it come before those on the other
        // ports.
        ports = reorderPortsByProfile(recentProfile);

        ServerProfile profile;
        // Per port the order is optimal IP, domain host, then backups, e.g. recent, opt:p1,
        // dns:p1, bak:p1…, opt:p2, dns:p2…; with no ports only the recent profile is listed.
        for (int i = 0; i < ports.length; i++) {
            // Fetched again on every port, and also used below to leave the optimal IP out of the
            // backup entries.
            ipInfo = ServerListManager.getInstance().getOptimalIp();
            //1. 拼接最优ip
            if (ipInfo != null) {
                profile = new ServerProfile(ipInfo.ip, ports[i], SessionConst.TRANSPORT_TCP, SessionConst.SOURCE_OPTIMAL);

                if (!profiles.contains(profile)) {
                    profiles.add(profile);
                } else {
                    FLog.logWarn("ServerListSelector", "ServerProfile has exist in list ,just ignore. " + profile);
                }
            } else {
                FLog.logWarn("ServerListSelector", "找不到最优ip");
            }

            //2. 拼接域名
            String hostIp = DomainManager.getInstance().resolveHost(ServerListManager.getInstance().getHost()); //从外部域名解析获取
            // Falls back to the configured host string when DNS resolution gives nothing; if both
            // are empty no domain entry is added for this port.
            if (TextUtils.isEmpty(hostIp)) {
                hostIp = ServerListManager.getInstance().getHost(); //从配置里面获取
            }
            if (!TextUtils.isEmpty(hostIp)) {
                profile = new ServerProfile(hostIp, ports[i], SessionConst.TRANSPORT_TCP, SessionConst.SOURCE_DOMAIN);

                if (!profiles.contains(profile)) {
                    profiles.add(profile);
                } else {
                    FLog.logWarn("ServerListSelector", "ServerProfile has exist in list ,just ignore. " + profile);
                }
            }

            //3. 拼接备份ip
            ArrayList<IpInfo> backupIps = ServerListManager.getInstance().getBackupIps();
            if (backupIps != null && backupIps.size() > 0) {
                for (IpInfo tempIp : backupIps) {
                    // Skips null entries and any backup whose IP matches this round's optimal IP;
                    // when no optimal IP exists, every backup is kept.
                    if (tempIp != null && (ipInfo == null || !ipInfo.getIp().equals(tempIp.getIp()))) {
                        profile = new ServerProfile(tempIp.ip, ports[i], SessionConst.TRANSPORT_TCP, SessionConst.SOURCE_BAKUP);

                        if (!profiles.contains(profile)) {
                            profiles.add(profile);
                        } else {
                            FLog.logWarn("ServerListSelector", "ServerProfile has exist in list ,just ignore. " + profile);
                        }
                    }
                }
            } else {
                FLog.logWarn("ServerListSelector", "找不到备份ip");
            }

        }

        FLog.logWarn("ServerListSelector", "---------------------Prepared ServerList------------------------");
        Iterator<ServerProfile> it = profiles.iterator();
        while (it.hasNext()) {
            ServerProfile p = it.next();
            if (p != null) {
                FLog.logWarn("ServerListSelector", p.toString());
            }
        }
    }

    /**
     * 获取最近的serverProfile
     */
    private ServerProfile getRecentProfile() {
        ServerProfile serverProfile = null;
        IpInfo ip = ServerListManager.getInstance().getRecentlyIp();
        // Yields null when no recent IP is stored or its IP string is empty; otherwise it uses the
        // stored port, not a configured one.
        if (ip != null && !TextUtils.isEmpty(ip.getIp())) {
            serverProfile = new ServerProfile(ip.ip, ip.port, SessionConst.TRANSPORT_TCP, SessionConst.SOURCE_RECENTLY);
        }
        return serverProfile;
    }

    /**
     * 获取一次服务器候选
     */
    public ServerProfile[] selectProfiles(boolean isBackGround) {
        // A limit of -1 keeps the default batch size.
        return selectProfilesLimit(isBackGround, -1);
    }

    /**
     * @param limit        最大数量限制
     */
    public ServerProfile[] selectProfilesLimit(boolean isBackGround, int limit) {
        //1. 总是从最佳ip开始
        rebuildProfileList();

        //2. 取出n个profile，比如最大3个
        int selectSize = 3;
        // The batch is 2 when the list starts with the recent profile, else 3; a limit from 1 up
        // to that cap replaces it, larger or non-positive limits are ignored. Example: recent
        // present and limit 5 gives 2, limit 1 gives 1.
        if (profiles.size() > 0) {
            boolean hasRecentInfo = false;
            ServerProfile first = profiles.get(0);
            if (first != null && first.getSource() == SessionConst.SOURCE_RECENTLY) {
                hasRecentInfo = true;
            }
            if (hasRecentInfo) {
                selectSize = 2;
                if (limit > 0 && limit <= 2) {
                    selectSize = limit;
                }
            } else {
                selectSize = 3;
                if (limit > 0 && limit <= 3) {
                    selectSize = limit;
                }
            }
        }

        // Clamps to what exists, so an empty list gives an empty array.
        selectSize = Math.min(profiles.size(), selectSize);
        ServerProfile profile[] = new ServerProfile[selectSize];

        //3. 选出pfs
        synchronized (this) {
            // Reads from index 0 because the rebuild just reset nextIndex, leaving the cursor just
            // past the batch for selectNextProfiles.
            for (int i = 0; i < profile.length; i++) {
                profile[i] = profiles.get(nextIndex++);
            }
        }

        //4. 打日志
        for (int j = 0; j < profile.length; j++) {
            FLog.logWarn("ServerListSelector", "select isBackGroud = " + isBackGround + " ,try " + selectSize + ",server No." + j + ":" + profile[j]);
        }

        return profile;
    }

    /**
     * Returns null once the list is used up instead of reading past its end.
     */
    private ServerProfile nextProfile() {

        ServerProfile profile = null;
        if (nextIndex < profiles.size()) {
            profile = profiles.get(nextIndex++);
        }

        return profile;
    }

    /**
     * 当session连接失败后，需要调用这个方法来获取下n个
     */
    public ServerProfile[] selectNextProfiles(ServerProfile lastUsed) {
        return selectNextProfilesLimit(lastUsed, -1);
    }

    /**
     * Returns null when lastUsed is null or there is no network; otherwise always an array.
     */
    public ServerProfile[] selectNextProfilesLimit(ServerProfile lastUsed, int limit) {

        if (lastUsed == null) {
            FLog.logError("ServerListSelector", "nextSelection serverProfile == null!!!");
            return null;
        }

        if (!Device.Network.isNetworkAvailable()) {
            FLog.logError("ServerListSelector", "getNext Network is not available!!!");
            return null;
        } else {
            FLog.logWarn("ServerListSelector", "nextSelection failserver info:" + lastUsed);
        }

        // Same cap as the first pick without a recent entry: 3, or a limit from 1 to 3.
        int selectSize = 3;
        if (limit > 0 && limit <= 3) {
            selectSize = limit;
        }
        // Clamped to the whole list size, not to what is left after the cursor, so trailing slots
        // can stay null.
        selectSize = Math.min(profiles.size(), selectSize);
        ServerProfile[] result = new ServerProfile[selectSize];

        synchronized (this) {
            for (int k = 0; k < selectSize; k++) {
                ServerProfile temp = nextProfile();
                // A slot stays null when the list is exhausted or the next entry equals the failed
                // server; that entry is still consumed. Example: 5 profiles with nextIndex 3 give
                // {profiles[3], profiles[4], null}.
                if (!lastUsed.equals(temp) && temp != null) {
                    result[k] = temp;
                }
            }
        }

        for (int i = 0; i < result.length; i++) {
            FLog.logWarn("ServerListSelector", "nextSelection last ip failed,so try " + selectSize + ", server No." + i + ":" + result[i]);
        }

        return result;
    }

}
