/*
 * Contract for an HTTP client backend. It is started and stopped around use, builds plain or POST
 * requests from a URL and request options, and executes a request into an HttpResponseWrapper.
 */
package com.tencent.bible.net.http;

import android.content.Context;

import com.tencent.bible.net.http.request.RequestWrapper;

import java.io.IOException;
import java.net.MalformedURLException;

public interface IHttpAgent {

    void start();

    HttpResponseWrapper execute(RequestWrapper request) throws IOException;

    /**
     * A URL that cannot be parsed makes request creation throw MalformedURLException.
     */
    RequestWrapper createRequest(Context context, String url, HttpUtil.RequestOptions options) throws
            MalformedURLException;

    RequestWrapper createPostRequest(Context context, String url, RequestBody body,
            HttpUtil.RequestOptions options) throws
            MalformedURLException;

    void stop();
}
