/*
 * Contract used per request: fetch builds the result for a URL before any network pass, and
 * handleResponse fills it from a 200 or 206 response, returning whether it succeeded.
 */
package com.tencent.bible.net.http;

import com.tencent.bible.net.http.request.AsyncHttpRequest;
import com.tencent.bible.utils.thread.ThreadPool;

import java.io.IOException;

public interface AsyncResponseHandler {
    boolean handleResponse(HttpResponseWrapper responseWrapper, AsyncHttpResult result, AsyncHttpRequest request, ThreadPool.JobContext jobContext) throws IOException;
    AsyncHttpResult fetch(String key);

}
