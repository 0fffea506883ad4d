/*
 * Abstract view of a client-specific response of type T. It exposes the status, headers, length,
 * type, charset, body stream and release to handlers such as DefaultResponseHandler.
 */
package com.tencent.bible.net.http;

import java.io.InputStream;
import java.util.Map;

public abstract class HttpResponseWrapper<T> {

    private T response;

    public HttpResponseWrapper(T response) {
        this.response = response;
    }

    public abstract int getStatusCode();

    public abstract String getHeader(String key);

    /**
     * DefaultResponseHandler reads -1 as unknown and then falls back to the Content-Length header.
     */
    public abstract long getContentLength();

    public abstract String getContentType();

    public abstract String getCharset();

    public abstract InputStream getInputStream();

    public abstract Map<String, String> getHeaders();

    public abstract void release();
}
