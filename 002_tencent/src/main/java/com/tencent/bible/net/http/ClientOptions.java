/*
 * Per-client settings: connect, read and write timeouts in timeUnit (seconds by default), retry
 * and thread limits that start at -1, caching off and keep-alive on.
 */
package com.tencent.bible.net.http;

import java.util.concurrent.TimeUnit;

public final class ClientOptions {

    public String tag;

    /**
     * 连接超时
     */
    public long connectTimeout = -1;
    public long readTimeout = -1;
    public long writeTimeout = -1;
    public TimeUnit timeUnit = TimeUnit.SECONDS;

    public int maxRetries = -1;

    public int maxThreads = -1;

    public boolean cacheEnabled = false;

    public boolean keepAlive = true;

    public ClientOptions() {
    }

}
