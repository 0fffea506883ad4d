/*
 * Wraps a thread-pool Future of an AsyncHttpResult; only its constructor is exposed.
 */
package com.tencent.bible.net.http;

import com.tencent.bible.utils.thread.Future;

public class HttpFuture {

    private Future<AsyncHttpResult> future;

    public HttpFuture(Future<AsyncHttpResult> future) {
        this.future = future;
    }
}
