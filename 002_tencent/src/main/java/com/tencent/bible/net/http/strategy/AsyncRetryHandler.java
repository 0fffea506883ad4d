package com.tencent.bible.net.http.strategy;

import android.content.Context;

import com.tencent.bible.net.http.AsyncHttpResult;

/**
 * A request's retry policy: the proxy for each attempt, whether to wait while there is no network,
 * and whether a failed attempt is tried again (retryCount counts the attempts made so far).
 */
public interface AsyncRetryHandler {

    ProxyStrategy getProxyStrategy(Context context, int retryCount);

    boolean shouldWaitForNetwork();

    boolean shouldRetry(AsyncHttpResult.Status status, int retryCount);
}
