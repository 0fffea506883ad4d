/*
 * Runs asynchronous HTTP requests on a thread pool, merging requests that share a key into one
 * network job. enqueue validates a request, stamps a sequence number and enqueue time, and adds it
 * to pendingRequests; only the first live request for a key starts a RequestTask. That task's
 * retry loop picks a proxy, executes through an agent and lets the response handler fill one
 * shared result. When the job is done, every request under the key is removed and told of success
 * or failure. A clock started on each submission calls onClockArrived, which cancels keys whose
 * earliest request has outlived its timeout.
 */
package com.tencent.bible.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.net.http.request.AsyncHttpRequest;
import com.tencent.bible.net.http.request.RequestWrapper;
import com.tencent.bible.net.http.strategy.AsyncRetryHandler;
import com.tencent.bible.net.http.strategy.ProxyStrategy;
import com.tencent.bible.utils.NetworkUtil;
import com.tencent.bible.utils.StringUtils;
import com.tencent.bible.utils.clock.Clock;
import com.tencent.bible.utils.clock.OnClockListener;
import com.tencent.bible.utils.clock.SimpleClock;
import com.tencent.bible.utils.collections.MultiHashMap;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.utils.thread.Future;
import com.tencent.bible.utils.thread.FutureListener;
import com.tencent.bible.utils.thread.ThreadPool;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncHttpClient {

    private static final String TAG = "AsyncHttpClient";

    private Context context;

    private boolean enabled = true;
    private ThreadPool threadPool;
    /**
     * One shared failure description, reused by every result that fails because no network is
     * available and waiting was not requested.
     */
    private static final AsyncHttpResult.NetworkUnavailableDescription unavailableDescription = new AsyncHttpResult.NetworkUnavailableDescription();
    /**
     * Requests grouped by key, so several callers for one key share one job; every access in this
     * class synchronizes on this map.
     */
    private final MultiHashMap<String,AsyncHttpRequest> pendingRequests = new MultiHashMap<String, AsyncHttpRequest>();
    /**
     * Future of the job serving each key; it is removed when the job is done, canceled or timed
     * out.
     */
    private final ConcurrentHashMap<String, Future<AsyncHttpResult>> runningFutures = new ConcurrentHashMap<String, Future<AsyncHttpResult>>();


    /**
     * Timeout-check clock, replaced by scheduleClock whenever it is missing or stopped.
     */
    private SimpleClock clock;

    public AsyncHttpClient(Context context) {
        this.context = context.getApplicationContext();
        // createThreadPool runs from this constructor, so a subclass override cannot rely on its
        // own field initializers having run.
        threadPool = createThreadPool();
    }

    protected Context getContext() { return this.context; }

    /**
     * Builds an agent from the subclass options; each RequestTask calls this once, when it is
     * constructed.
     */
    protected IHttpAgent createAgent() {
        return HttpUtil.createAgent(context, getOptions());
    }

    /**
     * One network job for a key: it owns its agent, request options, statistics and retry counter,
     * and runs execute on a pool thread.
     */
    private class RequestTask implements ThreadPool.Job<AsyncHttpResult> {
        private final IHttpAgent agent = createAgent();
        private final HttpUtil.RequestOptions options;

        private final ThreadPool.Priority priority;

        private final String url;
        private final AsyncHttpRequest request;

        private RequestStatistics statistics;

        private int retryCount = 0; // 重试次数

        private final Context context;

        public RequestTask(Context context, AsyncHttpRequest request, String url, ThreadPool.Priority priority) {
            this.request = request;
            this.url = url;
            this.context = context;
            // Fresh options per task; execute writes the chosen proxy strategy into them before
            // building each request.
            this.options = new HttpUtil.RequestOptions();
            this.priority = (null == priority ? ThreadPool.Priority.NORMAL : priority);

            this.statistics = new RequestStatistics(this.request.getSeqNo(), this.request.getKey());
            // The agent is started here and stopped at the end of execute, after the retry loop.
            agent.start();
        }

        /**
         * Called by submitTask right after the pool accepts the job, so startTime records
         * submission, not the moment a worker begins run.
         */
        public void markStarted() {
            statistics.startTime = System.currentTimeMillis();
        }

        public ThreadPool.Priority getPriority() {
            return this.priority;
        }

        @Override
        public AsyncHttpResult run(ThreadPool.JobContext jobContext) {
            return this.execute(jobContext);
        }

        public AsyncHttpResult execute(ThreadPool.JobContext jobContext) {
            LogUtil.info(TAG, "start http task :" + this.url);

            final AsyncResponseHandler responseHandler = this.request.getResponseHandler();
            // The handler builds the result object for the URL; every later step only updates this
            // same object's status and content.
            final AsyncHttpResult result = responseHandler.fetch(this.url);

            // A job canceled during the fetch returns before any network pass and skips
            // onRequestCompleted.
            if (jobContext.isCancelled()) {
                return result;
            }
            jobContext.setMode(2);
            statistics.endTime = System.currentTimeMillis();
            // Latest strategy from the retry handler; it is passed to statistics and to
            // onRequestCompleted.
            ProxyStrategy proxyStrategy = null;
            boolean retry = false;
            // Each pass is one attempt; it ends with a break on success, on 404, or on no network
            // without waiting, and otherwise loops while the retry handler asks to retry.
            do {
                try {
                    if (jobContext.isCancelled()) {
                        return result;
                    }
                    statistics.startExecution();

                    final AsyncRetryHandler retryHandler = this.request.getRetryHandler();
                    if (NetworkUtil.isNetworkAvailable(this.context)) {
                        // 1. 有网络时，再确定是否使用代理.
                        if (null != retryHandler) {
                            // The pass count is passed in, so the handler can choose a proxy per
                            // attempt: 0 on the first pass, 1 on the second.
                            proxyStrategy = retryHandler.getProxyStrategy(this.context, retryCount);
                        }

                        // A null strategy leaves options.proxyStrategy as it was set on an earlier
                        // pass.
                        if (null != proxyStrategy) {
                            options.proxyStrategy = proxyStrategy;
                        }

                        final RequestWrapper request_wrapper = request.buildRequestWrapper(context, agent, options);
                        final HttpResponseWrapper response_wrapper = agent.execute(request_wrapper);
                        if (null != response_wrapper) {
                            final int httpCode = response_wrapper.getStatusCode();
                            result.getStatus().httpCode = httpCode;
                            // Only 200 and 206 (partial content) reach the response handler.
                            if (HttpURLConnection.HTTP_OK == httpCode
                                    || HttpURLConnection.HTTP_PARTIAL == httpCode) {
                                // The handler fills result from the response and may check
                                // jobContext; when it returns false the status stays as it was and
                                // the retry check decides.
                                if (responseHandler.handleResponse(response_wrapper, result, request, jobContext)) {
                                    result.getStatus().markSuccess();
                                    statistics.finishExecution(result, proxyStrategy);
                                    break;
                                } else {
                                    // 处理失败，关闭response的任何输入流.
                                    response_wrapper.release();
                                }
                            } else {
                                // Any other status is recorded with the HTTP code as the failure
                                // detail.
                                result.getStatus().fail(new AsyncHttpResult.NetworkFailDescription(httpCode));
                                if (HttpURLConnection.HTTP_NOT_FOUND == httpCode) {
                                    // 404错误不触发重试
                                    statistics.finishExecution(result, proxyStrategy);
                                    break;
                                }
                            }
                        } else {
                            // A missing response object counts as a network failure with a fixed
                            // code, and it may still be retried.
                            result.getStatus().fail(new AsyncHttpResult.NetworkFailDescription(-10900));
                        }
                    } else {
                        // no network.
                        if (null != retryHandler && retryHandler.shouldWaitForNetwork()) {
                            // 需要等待网络连接
                        } else {
                            // Without network and without a request to wait, the attempt ends at
                            // once; when the handler does want to wait, nothing is recorded and
                            // the pass falls through to the retry check.
                            result.getStatus().fail(unavailableDescription);
                            statistics.finishExecution(result, proxyStrategy);
                            break;
                        }
                    }
                } catch (Throwable t) {
                    LogUtil.warn(TAG, "http request failed ( seqNo:" + request.getSeqNo() + "| url:" + url + ") ," + t.getMessage(), t);
                    // Any throwable, including one from the response handler, is recorded here and
                    // falls through to the retry check instead of leaving the job.
                    result.getStatus().fail(new AsyncHttpResult.NetworkExceptionDescription(t));
                }

                // 1. 检查是否需要重试
                retryCount ++;
                // By now retryCount counts finished passes, so shouldRetry sees 1 after the first
                // failure; without a retry handler the loop makes a single pass.
                if (!result.getStatus().isSuccess() && !jobContext.isCancelled()) {
                    final AsyncRetryHandler retryHandler = request.getRetryHandler();
                    if (null != retryHandler) {
                        retry = retryHandler.shouldRetry(result.getStatus(), retryCount);
                        LogUtil.info(TAG, "need retry [ url :" + url + " |retry :" + retry + " | seqNo:" + request.getSeqNo() + "]");
                    } else {
                        retry = false;
                    }
                }
                // Only passes that did not break reach this line, so each pass records its
                // execution once.
                statistics.finishExecution(result, proxyStrategy);

            } while (retry);

            // Reached after any break or final pass; the cancel returns inside the loop skip it.
            agent.stop();
            statistics.finishTime = System.currentTimeMillis();
            // Subclass hook on the pool thread with the final strategy, result and statistics.
            onRequestCompleted(this.context, jobContext, proxyStrategy, request, result, statistics);
            return result;
        }
    }

    /**
     * Starts at 1, so a sequence number of 0 marks a request that has not been numbered yet.
     */
    private static AtomicInteger seqNoCounter = new AtomicInteger(1);

    /**
     * Returns a future only for the request that starts the job for its key; invalid requests and
     * requests joining a pending key get null. Example: two enqueues with the same key before the
     * first finishes return a future, then null, and the single job notifies both requests.
     */
    protected HttpFuture enqueue(AsyncHttpRequest request) {
        if (null == request || !isValidUrl(request.getUrl())) {
            return null;
        }

        if (request.getSeqNo() == 0) {
            synchronized (AsyncHttpClient.class) {
                request.setSeqNo(seqNoCounter.getAndIncrement());
            }
        }

        // The timeout clock measures from this time.
        request.setExtra("statistics.enqueque.time", System.currentTimeMillis());


        //添加请求
        if (addRequest(request.getKey(), request)) {
            //调用下载
            ThreadPool.Priority priority = request.getPriority();
            if (priority == null) {
                priority = ThreadPool.Priority.NORMAL;
            }
            AsyncHttpClient.RequestTask task = new AsyncHttpClient.RequestTask(context, request, request.getUrl(), priority);
            LogUtil.info(TAG, String.format("enqueue request %s , thread status:%s",request.getUrl(),threadPool.toString()));
            return submitTask(task);
        } else {
            LogUtil.info(TAG, String.format("request %s has enqueue ,just wait! thread status:%s",request.getUrl(),threadPool.toString()));
        }
        return null;
    }

    /**
     * Hands the task to the pool, registers its future under the request key and makes sure the
     * timeout clock runs.
     */
    private HttpFuture submitTask(final AsyncHttpClient.RequestTask task) {
        if (null == task) {
            return null;
        }

        Future<AsyncHttpResult> future = threadPool.submit(task, new FutureListener<AsyncHttpResult>() {

                    @Override
                    public void onFutureCancel(Future<AsyncHttpResult> future) {
                        String key = task.request.getKey();
                        notifyCanceled(key);
                    }

                    @Override
                    public void onFutureDone(Future<AsyncHttpResult> future) {


                        AsyncHttpResult result = future.get();

                        String key = task.request.getKey();
                        // Drops the finished job's future, so cancelByKey and the clock no longer
                        // act on it.
                        runningFutures.remove(key);

                        // Nothing is reported for canceled jobs, since the cancel paths handle
                        // their requests, or for a result marked finished.
                        if ((result == null || !result.getStatus().isFinished()) && !future.isCancelled()) {
                            ArrayList<AsyncHttpRequest> finishedRequests = new ArrayList<AsyncHttpRequest>();
                            // Taking the whole group out of the map means requests that joined
                            // while the job ran get this same result.
                            getRequests(key, true, finishedRequests);
                            onRequestFinished(finishedRequests, task.request, result);

                            // A null result or any status other than success is reported as
                            // failure.
                            if (result != null && result.getStatus().isSuccess()) {
                                notifySuccess(finishedRequests,result);
                            } else {
                                notifyFailure(finishedRequests,result);
                            }
                        }
                    }
                },
                task.getPriority());

        task.markStarted();
        // Every request already pending under the key hears onStart.
        notifyStarted(task.request.getKey());

        runningFutures.put(task.request.getKey(), future);
        HttpFuture httpFuture = null;
        if (null != future) {
            // Canceling through the returned future removes and cancels the key's requests without
            // canceling the future a second time.
            future.setCancelListener(new Future.CancelListener() {
                @Override
                public void onCancel() {
                    cancelTask(task);
                }
            });
            httpFuture = new HttpFuture(future);
        }

        scheduleClock();

        return httpFuture;
    }

    /**
     * Runs from the future's own cancel listener, so unlike cancelByKey it never calls
     * future.cancel.
     */
    private void cancelTask(RequestTask task) {
        if (task == null || task.request == null) {
            return;
        }
        ArrayList<AsyncHttpRequest> canceledRequests = new ArrayList<AsyncHttpRequest>();
        // The future leaves runningFutures only when requests existed and none of them is left
        // uncanceled.
        boolean canceled = removeRequests(task.request.getKey(),canceledRequests);

        if (canceled) {
            runningFutures.remove(task.request.getKey());
        }

        notifyRemoved(canceledRequests);
    }

    /**
     * Cancels every request under the key; the running future is canceled only when removeRequests
     * returns true. An absent key yields an empty list, so no listener is called.
     */
    protected void cancelByKey(String key) {
        ArrayList<AsyncHttpRequest> canceledRequests = new ArrayList<AsyncHttpRequest>();
        boolean canceled = removeRequests(key,canceledRequests);

        if (canceled) {
            Future<AsyncHttpResult> future = runningFutures.remove(key);
            if (future != null) {
                future.cancel();
            }
        }

        notifyRemoved(canceledRequests);
    }

    protected void cancelRequest(AsyncHttpRequest request) {
        if (request == null) {
            return;
        }
        cancelByKey(request.getKey());
    }

    /**
     * Called from onFutureDone with every request about to be notified, before success or failure
     * is reported; the default does nothing.
     */
    protected void onRequestFinished(Collection<AsyncHttpRequest> requests, AsyncHttpRequest request, AsyncHttpResult result) {

    }

    /**
     * notifyStarted and notifyCanceled read requests without removing them. Every notify method
     * skips null and canceled requests, except notifyRemoved: removeRequests cancels each request
     * it removes.
     */
    private void notifyStarted(String key) {
        ArrayList<AsyncHttpRequest> notifyRequests = new ArrayList<AsyncHttpRequest>();
        this.getRequests(key, false, notifyRequests);
        if (notifyRequests.size() == 0) {
            return;
        }
        for (AsyncHttpRequest notifyRequest: notifyRequests) {
            if (notifyRequest != null && !notifyRequest.isCanceled()) {
                AsyncRequestListener listener = notifyRequest.getListener();
                if (listener != null) {
                    listener.onStart(notifyRequest);
                }
            }
        }
    }

    /**
     * Runs from onFutureCancel; the requests stay in pendingRequests after this callback.
     */
    private void notifyCanceled(String key) {
        ArrayList<AsyncHttpRequest> notifyRequests = new ArrayList<AsyncHttpRequest>();
        this.getRequests(key, false, notifyRequests);
        if (notifyRequests.size() == 0) {
            return;
        }
        for (AsyncHttpRequest notifyRequest: notifyRequests) {
            if (notifyRequest != null && !notifyRequest.isCanceled()) {
                AsyncRequestListener listener = notifyRequest.getListener();
                if (listener != null) {
                    listener.onCancel(notifyRequest);
                }
            }
        }
    }

    private void notifyRemoved(Collection<AsyncHttpRequest> notifyRequests) {
        if (notifyRequests == null) {
            return;
        }
        for (AsyncHttpRequest notifyRequest: notifyRequests) {
            if (notifyRequest != null) {
                AsyncRequestListener listener = notifyRequest.getListener();
                if (listener != null) {
                    listener.onRemoved(notifyRequest);
                }
            }
        }
    }

    private void notifyFailure(Collection<AsyncHttpRequest> notifyRequests, AsyncHttpResult result) {
        if (notifyRequests == null) {
            return;
        }
        for (AsyncHttpRequest notifyRequest: notifyRequests) {
            if (notifyRequest != null && !notifyRequest.isCanceled()) {
                AsyncRequestListener listener = notifyRequest.getListener();
                if (listener != null) {
                    listener.onFailure(notifyRequest,result);
                }
            }
        }
    }

    private void notifySuccess(Collection<AsyncHttpRequest> notifyRequests, AsyncHttpResult result) {
        if (notifyRequests == null) {
            return;
        }
        for (AsyncHttpRequest notifyRequest: notifyRequests) {
            if (notifyRequest != null && !notifyRequest.isCanceled()) {
                AsyncRequestListener listener = notifyRequest.getListener();
                if (listener != null) {
                    listener.onSuccess(notifyRequest,result);
                }
            }
        }
    }

    /**
     * 多次请求同一个地址
     * @return 表示此次请求是否为第一次请求
     */
    private boolean addRequest(String key, AsyncHttpRequest request) {
        if (request == null) {
            return false;
        }
        boolean first = false;
        // Only live requests count, so a key whose earlier requests were all canceled starts a new
        // job. Example: one canceled and one live request pending give size 1, so the new request
        // joins the live job.
        synchronized (pendingRequests) {
            pendingRequests.countOf(key);
            Collection<AsyncHttpRequest> oldRequests = pendingRequests.get(key);
            int size = 0;
            if (oldRequests != null) {
                for (AsyncHttpRequest oldRequest : oldRequests) {
                    if (oldRequest != null && !oldRequest.isCanceled()) {
                        size++;
                    }
                }
            }
            // The new request is stored in both cases, so it is notified when the key's job
            // finishes.
            pendingRequests.add(key, request);
            first = (size == 0);
        }
        return first;
    }


    /**
     *
     * @param requests 输出参数,表示被此函数移除的request
     * @return 原先有请求且移除后均已取消时返回true
     */
    private boolean removeRequests(String key, Collection<AsyncHttpRequest> requests) {
        // Removes the whole group for the key and cancels each request in it.
        synchronized (pendingRequests) {
            int old = pendingRequests.countOf(key);
            if (requests != null) {
                requests.clear();
            }
            Collection<AsyncHttpRequest> removedRequests = pendingRequests.remove(key);
            int active = 0;
            if (removedRequests != null) {
                for (AsyncHttpRequest removeRequest: removedRequests) {
                    removeRequest.cancel();

                    if (requests != null) {
                        requests.add(removeRequest);
                    }

                    if (!removeRequest.isCanceled()) {
                        //如果没有cancel
                        active++;
                    }
                }
            }
            // Example: two pending requests that both report canceled after cancel() give old 2
            // and active 0, so true; an absent key gives old 0, so false.
            return (old > 0 && active == 0);
        }

    }

    /**
     *
     * @param requests 输出参数，为null时直接返回查询到的集合
     */
    protected Collection<AsyncHttpRequest> getRequests(String key, boolean removed, Collection<AsyncHttpRequest> requests) {
        Collection<AsyncHttpRequest> availableRequests = null;
        synchronized (pendingRequests) {
            // With removed true the group leaves the map; onFutureDone uses this so each request
            // is notified once.
            if (removed) {
                availableRequests = pendingRequests.remove(key);
            } else {
                availableRequests = pendingRequests.get(key);
            }
            if (requests != null) {
                requests.clear();
                if (availableRequests!= null) {
                    requests.addAll(availableRequests);
                }
            } else {
                // Without an output collection the map's own collection is returned, and the
                // caller reads it after the lock is released.
                requests = availableRequests;
            }
        }
        return requests;
    }

    /**
     * 验证URL的合法性
     */
    private static boolean isValidUrl(String url) {
        // Rejects null or empty strings before the URL format check.
        return !TextUtils.isEmpty(url)
                && StringUtils.isUrl(url);
    }

    /**
     * Called at the end of execute, after the agent is stopped and finishTime is set; the default
     * does nothing.
     */
    protected void onRequestCompleted(Context context, ThreadPool.JobContext jobContext, ProxyStrategy proxyStrategy,
                                      AsyncHttpRequest request, AsyncHttpResult result, RequestStatistics statistics) {
    }

    protected abstract ThreadPool createThreadPool() ;
    /**
     * Read by createAgent, once per RequestTask.
     */
    protected abstract ClientOptions getOptions() ;


    private OnClockListener clockListener = new OnClockListener() {

        // Returns the smallest positive enqueue time in the set, or -1 when none is recorded,
        // which makes the caller skip the key.
        private long findEarliestEnqueueTime(HashSet<AsyncHttpRequest> requests) {
            long time = -1;
            for (AsyncHttpRequest request: requests) {
                if (request != null) {
                    Long enqueueTime = (Long) request.getExtra("statistics.enqueque.time");
                    if (enqueueTime != null && enqueueTime > 0) {
                        if (time != -1) {
                            time = Math.min(time, enqueueTime);
                        } else {
                            time = enqueueTime;
                        }
                    }
                }
            }
            return time;
        }

        @Override
        public boolean onClockArrived(Clock clock) {
            //检查哪些请求超时未返回
            MultiHashMap<String, AsyncHttpRequest> timeoutRequests = new MultiHashMap<String, AsyncHttpRequest>();
            synchronized (pendingRequests) {
                // Timed-out groups are collected under the lock and handled afterwards, so
                // listener calls run without holding pendingRequests.
                for (Map.Entry<String,HashSet<AsyncHttpRequest>> entry: pendingRequests.entrySet()) {
                    HashSet<AsyncHttpRequest> requests = entry.getValue();
                    if (requests != null && requests.size() > 0) {
                        long time = findEarliestEnqueueTime(requests);
                        if (time > 0) {
                            // The timeout of whichever request the set's iterator yields first
                            // applies to the earliest enqueue time. Example: requests enqueued at
                            // 10,000 and 12,000 ms, now 40,000, timeout 30,000: 30,000 elapsed
                            // meets the limit, so the key times out.
                            AsyncHttpRequest request = requests.iterator().next();
                            if (System.currentTimeMillis() - time >= request.getTimeout()) {
                                timeoutRequests.put(request.getKey(),requests);
                            }
                        }
                    }
                }
            }

            if (timeoutRequests.size() > 0) {
                for (Map.Entry<String, HashSet<AsyncHttpRequest>> entry : timeoutRequests.entrySet()) {
                    //取消请求
                    String key = entry.getKey();
                    // The future and the requests are removed before canceling, so later callbacks
                    // for this job find no requests under the key.
                    Future<AsyncHttpResult> future = runningFutures.remove(key);
                    removeRequests(key,null);


                    // onTimeout is sent only while the key's job was still running; groups with no
                    // live future are removed without any callback.
                    if (future != null && !future.isCancelled() && !future.isDone()) {
                        HashSet<AsyncHttpRequest> requests = entry.getValue();
                        if (requests != null && requests.size() > 0) {
                            for (AsyncHttpRequest request : requests) {
                                request.cancel();
                                future.cancel();
                                LogUtil.info(TAG, "request timeout :" + key + " , thread status:" + threadPool);
                                AsyncRequestListener listener = request.getListener();
                                if (listener != null) {
                                    listener.onTimeout(request);
                                }
                            }
                        }

                    }


                }
            }

            // Returns true while any key is still pending.
            synchronized (pendingRequests) {
                return pendingRequests.size() > 0;
            }
        }
    };

    /**
     * Synchronized so concurrent submissions start at most one clock.
     */
    private synchronized void scheduleClock() {
        if (clock == null || clock.isStopped()) {
            clock = SimpleClock.start(1500, 1500, clockListener);
        }
    }
}
