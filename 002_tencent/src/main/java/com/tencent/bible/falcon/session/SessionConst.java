/*
 * Integer constants for session transports and IP sources, each paired with a short text name. The
 * static blocks run in textual order after the two maps are created, filling transportNames and
 * sourceNames for the lookups. nextSessionId hands out increasing ids from a shared atomic
 * counter.
 */
package com.tencent.bible.falcon.session;

import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Session的常量定义：
 * <p/>
 * 1.transport:传输的协议：有TCP,HTTP 2.source:ip的来源类型：有最优
 * ip，备份ip，域名,redirect， 3.psessionId:session递增编号
 */

public class SessionConst {
    /** session id,类似于网络请求的seq,每次新建递增 */
    private static AtomicInteger sessionIdCounter = new AtomicInteger(1);
    /** 连接类型的map */
    private static SparseArray<String> transportNames = new SparseArray<String>();
    /** ip来源的map */
    private static SparseArray<String> sourceNames = new SparseArray<String>();

    /** transport type: 无 */
    public static final int TRANSPORT_NONE = 0;

    static {
        // Each name is put right after its constant, so adding a new constant needs its own put to
        // be named.
        transportNames.put(TRANSPORT_NONE, "none");
    }

    /** transport type: tcp */
    public static final int TRANSPORT_TCP = 1;

    static {
        transportNames.put(TRANSPORT_TCP, "tcp");
    }

    /** transport type: http */
    public static final int TRANSPORT_HTTP = 2;

    static {
        transportNames.put(TRANSPORT_HTTP, "http");
    }

    /** ip的来源：最优来源 */
    public static final int SOURCE_OPTIMAL = 1;

    static {
        sourceNames.put(SOURCE_OPTIMAL, "opt");
    }

    /** ip的来源：重定向来源 */
    public static final int SOURCE_REDIRECT = 2;

    static {
        sourceNames.put(SOURCE_REDIRECT, "redirect");
    }

    /** ip的来源：最近来源 */
    public static final int SOURCE_RECENTLY = 3;

    static {
        sourceNames.put(SOURCE_RECENTLY, "recently");
    }

    /** ip的来源：域名解析 */
    public static final int SOURCE_DOMAIN = 4;

    static {
        sourceNames.put(SOURCE_DOMAIN, "dns");
    }

    /** ip的来源：备份ip */
    public static final int SOURCE_BAKUP = 5;

    static {
        sourceNames.put(SOURCE_BAKUP, "bak");
    }

    /** ip的来源：cdn */
    public static final int SOURCE_CDN = 6;

    static {
        sourceNames.put(SOURCE_CDN, "cdn");
    }

    /** ip的来源：测试 */
    public static final int SOURCE_TEST = 7;

    static {
        sourceNames.put(SOURCE_TEST, "test");
    }

    /** 递增一个session id */
    public static int nextSessionId() {
        // Atomic, so concurrent callers never get the same id; the first call returns 1.
        return sessionIdCounter.getAndIncrement();
    }

    /** 根据类型获取对应的tranport的名字 */
    public static String getTransportName(int type) {
        // SparseArray.get returns null for a type with no registered name.
        return transportNames.get(type);
    }

    /** 根据类型获取对应的ip来源的名字 */
    public static String getSourceName(int type) {
        // Also null for an unregistered source, e.g. 0.
        return sourceNames.get(type);
    }
}
