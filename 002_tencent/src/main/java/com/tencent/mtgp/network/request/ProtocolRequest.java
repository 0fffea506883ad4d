/*
 * Base for one command sent over the network: it holds the command, a process-wide sequence
 * number, the timeout, retry and async flags, and timestamps for each phase. A sender calls
 * getRequestData to serialize the request and record its size, then markQueueStart and
 * markNetworkStart as the request moves on, and finally handleResponse with the raw bytes or
 * onError on failure. Both end paths stamp responseTime, run onParsed, notify the listener by
 * code, report statistics and call afterNotify, in that order.
 */
package com.tencent.mtgp.network.request;

import com.tencent.bible.utils.log.LogUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ProtocolRequest<RequestDataType> {
    private int cmd;
    private boolean async;
    private int retryCount;
    private ProtocolRequestListener listener;
    /**
     * Timeout in milliseconds; the field is private and only read through getTimeout, so each
     * request gets 30 seconds.
     */
    private int timeout = 30 * 1000;
    private volatile HashMap<Object, Object> extras;
    /**
     * Shared by all requests; it starts at 1, so the first request gets seqNo 1.
     */
    private static volatile AtomicInteger seqCounter = new AtomicInteger(1);
    private int seqNo; // 每个请求都有一个编号，用于标记请求
    public long requestSize;
    protected long createTime;
    protected long responseTime;

    /**
     * -1 marks a phase not yet reached; the mark methods record only the first call.
     */
    protected long initEndTime = -1;
    protected long networkStartTime = -1;
    protected long responseSize, decompressedSize;

    public ProtocolRequest(int cmd) {
        this.cmd = cmd;
        createTime = System.currentTimeMillis();
        synchronized (ProtocolRequest.class) {
            seqNo = seqCounter.getAndIncrement();
        }
    }

    public void setListener(ProtocolRequestListener listener) {
        this.listener = listener;
    }

    /**
     * 接收到返回结果
     */
    public void onResponseReceived(long bytes, int decompressedSize) {
        // Called from handleResponse with the byte count and data length, and from onError with
        // zeros, so responseTime always marks the end of the request.
        this.responseSize = bytes;
        this.decompressedSize = decompressedSize;

        this.responseTime = System.currentTimeMillis();
    }

    public RequestDataType getRequestData() {
        RequestDataType ret = buildRequestData();
        // Runs on every call, so calling again rebuilds the data and overwrites requestSize.
        requestSize = getDataSize(ret);

        return ret;
    }

    public abstract RequestDataType buildRequestData();

    public int getSeqNo() {
        return seqNo;
    }

    public int getCmd() {
        return cmd;
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * 获取数据大小
     */
    protected int getDataSize(RequestDataType data) {
        // Strings are counted in chars, not encoded bytes, and any other type counts as 0.
        int size = 0;
        if (data instanceof byte[]) {
            size = ((byte[]) data).length;
        } else if (data instanceof String) {
            size = ((String) data).length();
        }

        return size;
    }

    public void putExtra(Object key, Object value) {
        // The map is created on the first put; get and remove return null before that and for a
        // null key.
        if (extras == null) {
            synchronized (this) {
                if (extras == null) {
                    extras = new HashMap<>();
                }
            }
        }
        extras.put(key, value);
    }

    public Object getExtra(Object key) {
        if (extras != null && key != null) {
            return extras.get(key);
        }
        return null;
    }

    public Object removeExtra(Object key) {
        if (extras != null && key != null) {
            return extras.remove(key);
        }
        return null;
    }

    public int getTimeout() {
        return timeout;
    }

    public void markNetworkStart() {
        // The <= 0 test keeps the first timestamp when this is called more than once.
        if (networkStartTime <= 0) {
            networkStartTime = System.currentTimeMillis();
        }
    }

    public void markQueueStart() {
        if (initEndTime <= 0) {
            initEndTime = System.currentTimeMillis();
        }
    }

    /**
     * 处理返回结果
     */
    public ProtocolResponse handleResponse(long responseSize, byte[] data) {
        // A null data array records 0 as the decompressed size. The order below lets onParsed
        // adjust the response before listeners see it.
        onResponseReceived(responseSize, data != null ? data.length : 0);
        ProtocolResponse response = parseResponse(data);
        onParsed(response);
        notifyListener(response);
        afterNotify(response);
        return response;
    }

    /**
     * 解析返回包
     */
    protected abstract ProtocolResponse parseResponse(byte[] data);
    protected void onParsed(ProtocolResponse response) {
    }

    protected void afterNotify(ProtocolResponse response) {
    }

    private void notifyListener(ProtocolResponse response) {
        ProtocolRequestListener listener = this.listener;
        if (listener != null && response != null) {
            // Only code 0 counts as success; the response's success flag is not consulted.
            if (response.getCode() == 0) {
                listener.onSuccess(cmd, this, response);
            } else {
                listener.onFailure(cmd, this, response);
            }
        }

        // 上报
        if (response != null) {
            // Reporting runs even when there is no listener. The summary is the timing line, a
            // newline, then the response message.
            reportStat(response.getCode(), String.valueOf(cmd), getTimingSummary() + "\n" + response.getMessage());
        }
    }

    /**
     * 数据上报
     *
     * @param resultCode  返回结果
     * @param cmdId       命令号
     * @param summary     附加信息
     */
    protected void reportStat(int resultCode, String cmdId, String summary) {
    }

    public final void onError(int code, String msg) {
        onResponseReceived(0, 0);
        // Uses the default constructor, so success stays true even though the code carries the
        // error.
        ProtocolResponse response = new ProtocolResponse();
        response.setCode(code);
        response.setMessage(msg);
        onParsed(response);
        notifyListener(response);
        afterNotify(response);
    }

    /**
     * 获取耗时统计
     */
    public String getTimingSummary() {
        // Each phase is clamped to 0 when it comes out negative. For example, createTime 1000,
        // initEndTime 1010, networkStartTime 1050 and responseTime 1300 give INIT 10, QUEUE 40,
        // NETWORK 250 and ALL 300.
        long initCost = initEndTime - createTime;
        long initCost1 = initCost < 0 ? 0 : initCost;
        long queueCost = networkStartTime - initEndTime;
        long queueCost1 = queueCost < 0 ? 0 : queueCost; // 防止出现负数
        long networkCost = responseTime - networkStartTime;
        long networkCost1 = networkCost < 0 ? 0 : networkCost;
        long costTime = responseTime - createTime;
        // Before any response, responseTime is 0, so ALL falls back to the time elapsed so far.
        costTime = costTime < 0 ? System.currentTimeMillis() - createTime : costTime;
        String info = String.format("[SeqNo:%d] [Cmd:%d] ALL = %dms |INIT = %dms |QUEUE = %dms |NETWORK = %dms |REQ_SIZE = %db |RSP SIZE = %db |DECOMPRESSED RSP SIZE = %db",
                seqNo, cmd, costTime, initCost1, queueCost1, networkCost1, requestSize, responseSize, decompressedSize);
        LogUtil.info("Aurora.Request.Counter", info);
        return info;
    }
}
