package com.tencent.bible.net.http;

import com.tencent.bible.net.http.request.AsyncHttpRequest;

/**
 * Per-request callbacks. The client skips canceled requests for every callback except onTimeout
 * and onRemoved.
 */
public interface AsyncRequestListener {

    void onStart(AsyncHttpRequest request);


    void onCancel(AsyncHttpRequest request);

    void onSuccess(AsyncHttpRequest request, AsyncHttpResult result);

    void onFailure(AsyncHttpRequest request, AsyncHttpResult result);

    void onTimeout(AsyncHttpRequest request);

    void onRemoved(AsyncHttpRequest request);
}
