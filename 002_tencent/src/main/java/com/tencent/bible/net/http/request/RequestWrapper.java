package com.tencent.bible.net.http.request;

/**
 * Carries a client library's own request object (an okhttp Request) through IHttpAgent.
 */
public class RequestWrapper<T> {

    private final T request;

    public RequestWrapper(T request) {
        this.request = request;
    }

    public T getRequest() {
        return request;
    }
}
