/*
 * Caches DNS results per host and per network, so an address resolved on one network is not
 * returned on another. The network key is the mobile info string on mobile, the Wi-Fi BSSID on
 * Wi-Fi, and "unknown" otherwise; it is computed at construction and recomputed in
 * onNetworkChanged. Lookups use a two-level map from host to network key to IP, and a miss in
 * refreshServerDomain or waitForIp submits a ResolveJob to the shared ThreadPool to fill it.
 * resolveHost never blocks and falls back to the host name, while waitForIp polls the cache until
 * an IP appears, the job ends or DNSTimeout passes.
 */
package com.tencent.bible.falcon.network;

import android.text.TextUtils;

import com.tencent.bible.falcon.config.ServerListManager;
import com.tencent.bible.falcon.config.Settings;
import com.tencent.bible.falcon.util.info.Device;
import com.tencent.bible.falcon.util.log.FLog;
import com.tencent.bible.utils.thread.ThreadPool;

import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 域名管理器
 */
public class DomainManager {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static DomainManager instance = null;

    /**
     * Set by the constructor and onNetworkChanged; readers still fall back to getNetworkKey when
     * it is null.
     */
    private String networkKey;
    private ConcurrentHashMap<String, ConcurrentHashMap<String, String>> domainIps =
            new ConcurrentHashMap<String, ConcurrentHashMap<String, String>>();

    /**
     * Stores its result under the network key given at submit time, so an answer that arrives
     * after a network change is filed under the old network. done turns true whether the lookup
     * succeeded or failed, which lets waitForIp stop polling.
     */
    private class ResolveJob implements ThreadPool.Job<Object> {
        private String host = null;
        private volatile boolean done = false;
        private String netKey;

        public ResolveJob(String host, String key) {
            this.host = host;
            this.netKey = key;
        }

        public boolean isDone() {
            return done;
        }

        @Override
        public Object run(ThreadPool.JobContext jc) {
            done = false;
            long time = System.currentTimeMillis();
            try {
                // Only the single address returned by getByName is cached.
                InetAddress host = InetAddress.getByName(this.host);
                String ip = host.getHostAddress();
                time = System.currentTimeMillis() - time;
                FLog.info("DomainManager", "resolve domain " + this.host + " => " + ip + " used " + time);
                if (ip != null) {
                    putCache(this.host, netKey, ip);
                }
            } catch (Throwable e) {
                // Catching Throwable ensures no lookup failure skips setting done.
                FLog.info("DomainManager", "Inet Address Analyze fail exception : ", e);
            }

            done = true;
            return null;
        }
    }

    private DomainManager() {
        networkKey = getNetworkKey();
    }

    public static synchronized DomainManager getInstance() {
        if (instance == null) {
            instance = new DomainManager();
        }
        return instance;
    }

    /**
     * 开始解析域名
     *
     * @param host 域名
     */
    private ResolveJob startResolve(String host) {
        String key = networkKey != null ? networkKey : getNetworkKey();
        ResolveJob job = new ResolveJob(host, key);
        ThreadPool.getInstance().submit(job);
        return job;
    }

    /**
     * 获取缓存key
     *
     * @return 当前网络的缓存key
     */
    private String getNetworkKey() {
        String key = null;
        if (Device.Network.isMobile()) {
            key = Device.Network.getMobileInfo();
        } else if (Device.Network.isWifi()) {
            key = Device.Network.Wifi.getBssid();
        } else {
            FLog.info("DomainManager", "getKey Network(" + Device.Network.getType() + ") is unkown");
        }
        // Both this all-zero BSSID and a missing key fall into the shared "unknown" bucket.
        if ("00:00:00:00:00:00".equals(key) || key == null) {
            key = "unknown";
        }
        return key;
    }

    /**
     * 判断是否需要再次解析
     *
     * @param host 域名
     * @return 是否需要解析
     */
    private boolean needsResolve(String host) {
        // A null or empty host never starts a resolve.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        String key = networkKey != null ? networkKey : getNetworkKey();

        ConcurrentHashMap<String, String> map = domainIps.get(host);
        // Resolving is needed when the host has no entry at all or none for the current network.
        return map == null || map.get(key) == null;
    }

    /**
     * 网络变化回调
     */
    public void onNetworkChanged() {
        // While no network is available the old key is kept and nothing is resolved.
        if (Device.Network.isAvailable()) {
            networkKey = getNetworkKey();
            refreshServerDomain();
        }
    }

    /**
     * 刷新域名解析
     */
    public void refreshServerDomain() {
        if (Device.Network.isAvailable()) {
            // Only the server host from ServerListManager is resolved in advance.
            String host = ServerListManager.getInstance().getHost();
            if (needsResolve(host)) {
                startResolve(host);
            }
        }
    }

    /**
     * 解析host
     *
     * @param host 域名
     * @return 缓存的ip，没有时返回host
     */
    public String resolveHost(String host) {
        // Does not start a resolve on a miss; the caller gets the host name itself back.
        String ip = getCachedIp(host);
        return ip != null ? ip : host;
    }

    /**
     * 获取缓存IP地址
     *
     * @param host 域名
     * @return 缓存的ip或null
     */
    private String getCachedIp(String host) {
        String key = networkKey != null ? networkKey : getNetworkKey();

        ConcurrentHashMap<String, String> map = domainIps.get(host);
        String ip = null;
        if (map != null) {
            ip = map.get(key);
        }
        return ip;
    }

    /**
     * 同步等待域名解析
     *
     * @param host 域名
     * @return null或ip
     */
    public String waitForIp(String host) {
        // On a miss, a new job is submitted even if one for the same host is already running. The
        // loop checks the cache, then the elapsed sleep time, then the job state. Example: with
        // DNSTimeout 100 it sleeps at cur 0 through 100 and stops once cur reaches 110, about
        // eleven 10 ms sleeps plus the time spent checking.
        String ip = getCachedIp(host);
        if (ip == null) {
            // Compared against cur, which counts 10 ms sleep steps, so the setting acts as
            // milliseconds.
            long waitTime = Settings.getInstance().getSetting("DNSTimeout");

            ResolveJob job = startResolve(host);
            long cur = 0;
            while (job != null) {
                ip = getCachedIp(host);
                if (ip != null) {
                    break;
                }

                if (cur > waitTime) {
                    break;
                }

                if (job.isDone()) {
                    break;
                }

                try {
                    Thread.sleep(10);
                    cur += 10;
                } catch (InterruptedException e) {
                    FLog.info("DomainManager", "getDomainIP InterruptedException", e);
					// An interrupt ends the wait with null even if the job succeeds later.
					return null;
                }
            }
        }
        return ip;
    }

    /**
     * 增加缓存记录
     *
     * @param host 域名
     * @param key 网络key
     * @param ip 解析出的ip
     */
    private void putCache(String host, String key, String ip) {
        // An entry with an empty host, key or IP is never stored.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(key) || TextUtils.isEmpty(ip)) {
            return;
        }

        ConcurrentHashMap<String, String> map = domainIps.get(host);
        // A host's inner map is created when its first IP is stored.
        if (map == null) {
            map = new ConcurrentHashMap<String, String>();
            domainIps.put(host, map);
        }
        map.put(key, ip);
    }
}
