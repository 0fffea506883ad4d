package com.tencent.bible.net.http.request;

import android.content.Context;

import com.tencent.bible.net.http.AsyncRequestListener;
import com.tencent.bible.net.http.AsyncResponseHandler;
import com.tencent.bible.net.http.DefaultResponseHandler;
import com.tencent.bible.net.http.HttpUtil;
import com.tencent.bible.net.http.IHttpAgent;
import com.tencent.bible.net.http.strategy.AsyncRetryHandler;
import com.tencent.bible.utils.thread.ThreadPool;

import java.net.MalformedURLException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One GET request for AsyncHttpClient; a subclass gives the URL and the listener. Requests with
 * the same key (the URL) share one fetch. The body is read into memory by DefaultResponseHandler;
 * there is no retry unless a subclass gives a retry handler.
 */
public abstract class AsyncHttpRequest {

    private final AsyncResponseHandler responseHandler = new DefaultResponseHandler();
    private final ConcurrentHashMap<String, Object> extras = new ConcurrentHashMap<String, Object>();
    private int seqNo;
    private volatile boolean canceled;

    public abstract String getUrl();

    public String getKey() {
        return getUrl();
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public abstract AsyncRequestListener getListener();

    public AsyncResponseHandler getResponseHandler() {
        return responseHandler;
    }

    public AsyncRetryHandler getRetryHandler() {
        return null;
    }

    public ThreadPool.Priority getPriority() {
        return ThreadPool.Priority.NORMAL;
    }

    /**
     * Milliseconds from enqueue after which the client's clock cancels the request.
     */
    public long getTimeout() {
        return 30000;
    }

    public void setExtra(String name, Object value) {
        extras.put(name, value);
    }

    public Object getExtra(String name) {
        return extras.get(name);
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public RequestWrapper buildRequestWrapper(Context context, IHttpAgent agent, HttpUtil.RequestOptions options) throws MalformedURLException {
        return agent.createRequest(context, getUrl(), options);
    }
}
