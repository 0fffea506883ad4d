/*
 * Tracks the requests of one session that are still waiting for a reply, in a concurrent map keyed
 * by sequence number. encodeRequest builds a packet and registers the request if it needs a
 * response. touchRequest and markRequestSent then stamp its times, but only while it is
 * registered. handleIncoming removes the match for each incoming packet and hands the response on,
 * or treats an unmatched packet as a push. Timeout, failAll and network-broken paths also remove
 * entries before notifying, so each request is finished by at most one of these paths.
 */
package com.tencent.bible.falcon.protocol;

import app_protos.CSHead;

import com.tencent.bible.falcon.config.Settings;
import com.tencent.bible.falcon.id.TokenInfo;
import com.tencent.bible.falcon.protocol.request.TransferRequest;
import com.tencent.bible.falcon.push.BizPushHandler;
import com.tencent.bible.falcon.session.FalconSession;
import com.tencent.bible.falcon.session.FalconSessionManager;
import com.tencent.bible.falcon.util.info.NetworkDash;
import com.tencent.bible.falcon.util.log.FLog;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 协议层桥梁<br>
 * session与request协议相关中介<br>
 */
public class RequestManager {
    private static final String logTag = RequestManager.class.getSimpleName();

    /**
     * Keyed by Request.getSeq(); a request that does not need a response is never stored, so
     * replies to it arrive as pushes.
     */
    private ConcurrentHashMap<Integer, Request> requests = new ConcurrentHashMap<Integer, Request>();
    private FalconSession session;
    private RequestManagerSink sink = null;

    /**
     * A null sink makes handleNetworkBroken treat every request as retained.
     */
    public RequestManager(FalconSession session, RequestManagerSink sink) {
        this.session = session;
        this.sink = sink;
    }

    /**
     * 编码请求数据
     */
    public byte[] encodeRequest(Request r) {
        // Registration happens only after a non-null buffer, so a failed build leaves nothing
        // waiting for a reply.
        byte[] ret = null;
        if (r != null) {
            ret = r.buildSendBuffer();
            if (ret != null) {
                int reqId = r.getSeq();
                if (r.isNeedResponse()) {
                    requests.put(reqId, r);
                }
            } else {
                FLog.logError(logTag, "sendBuf is NULL handle Request fail");
            }

        }
        return ret;
    }

    /**
     * 处理响应数据
     */
    public void handleIncoming(byte[] payload) {
        // A head parse error leaves head null, so the packet is only logged. Exceptions from
        // decoding the body are not caught here and reach onRecv.
        if (payload != null) {
            long receviedTime = System.currentTimeMillis();
            Parser pasrer = new Parser(payload);
            CSHead head = null;
            try {
                head = pasrer.parseHead();
            } catch (PackageParseExecption e) {
                //parse head error
                FLog.logWarn(logTag, e.getMessage(), e);
            }
            if (head != null) {
                int headCode = pasrer.getHeadCode();
                // Removing before dispatch means a later timeout sweep cannot also fail this
                // request.
                Request remainRequest = requests.remove(headCode);
                Response resp;
                if (remainRequest != null) {
                    remainRequest.setRecvTime(receviedTime);
                    FLog.logWarn(logTag, String.format("[S:%d] [C:%d_%d] ", headCode, head.command, head.subCmd) + "handleResponse " + Request.headToString(head));
                    TokenInfo tokenInfo = remainRequest.getTokenInfo();
                    // The body is decrypted with the token that encrypted the request, not the
                    // session's current one.
                    byte[] body = pasrer.decodeBody(tokenInfo);

                    // Setting finishTime here makes Request.onResponse keep these stamps instead
                    // of taking new ones.
                    remainRequest.setFinishTime(System.currentTimeMillis());
                    resp = new Response(head, body);
                    FalconSessionManager.getInstance().onDataResponse(session, remainRequest, resp);
                    if (!remainRequest.isNeedResponse()) {
                        FLog.logWarn(logTag, String.format("[S:%d] [C:%d_%d] ", headCode, head.command, head.subCmd) + " request not need response.");
                    }
                } else {
                    FLog.logError(logTag, String.format("[S:%d] [C:%d_%d] ", headCode, head.command, head.subCmd) + "handle push.");
                    // Unmatched packets are decoded with the session's token and routed to the
                    // push handler.
                    byte[] body = pasrer.decodeBody(session.getTokenInfo());
                    resp = new Response(head, body);
                    BizPushHandler.getInstance().handleResponse(resp);
                }
            } else {
                FLog.logError(logTag, "received data cannot parse.");
            }
        } else {
            FLog.logVerbose(logTag, "handleResponse : null down stream.");
        }
    }

    /**
     * 请求超时
     */
    public void onTimeout(int reqId) {
        // Calls onFailure directly, so unlike collectTimedOut no timing log is produced.
        Request req = this.requests.remove(reqId);
        if (req != null) {
            req.onFailure(-10515, "read timeout");
        }
    }

    /**
     * 检查请求超时
     */
    public void checkRequestTimeout(int reqId) {
        // Gives a request at least half the "RequestTimeout" setting from now, once only. For
        // example, with timeout 20000, 18000 ms elapsed and a setting of 20000: diff is 2000 and
        // the minimum is 10000, so the timeout grows by 8000 to 28000.
        Request req = this.requests.get(reqId);
        if (req != null) {
            if (req.isTimeoutAdjusted()) {
                return;
            }
            long elapsed = System.currentTimeMillis() - req.getCreateTime();
            int timeoutPassed = (int) elapsed;
            int diff = req.getTimeout() - timeoutPassed;
            long minSendTime = Settings.getInstance().getSetting("RequestTimeout") / 2;
            if (diff < minSendTime) {
                req.extendTimeout(minSendTime - diff);
                req.setTimeoutAdjusted(true);
            }
        }
    }

    /**
     * 下行数据处理
     *
     * @param payload 下行数据
     */
    public boolean onRecv(byte[] payload) {
        // Returns true whenever handleIncoming does not throw, even if the packet could not be
        // parsed.
        boolean successAnalysis = false;
        if (payload == null) {
            FLog.logError(logTag, "recv buff is null!!!");
        } else {
            try {
                handleIncoming(payload);
                successAnalysis = true;
            } catch (Exception e) {
                FLog.logInfoIfDebugWithError(logTag, "onRecv Exception", e);
            }
        }
        return successAnalysis;
    }

    public Request getRequest(int requestId) {
        return requests.get(requestId);
    }

    public int getRequestCount() {
        return requests.size();
    }

    /**
     * 收集所有可用请求失败的request
     */
    public Collection<Request> collectTimedOut() {
        //判断超时的request
        ConcurrentLinkedQueue<Request> tmp = new ConcurrentLinkedQueue<Request>();
        // Expired entries are removed during the scan and notified afterwards, so callbacks never
        // run while the map is being iterated.
        Iterator<Integer> itTmp = requests.keySet().iterator();
        while (itTmp.hasNext()) {
            int reqId = itTmp.next();
            Request r = requests.get(reqId);
            if (r != null && r.isTimedOut()) {
                requests.remove(reqId);
                tmp.add(r);
            }
        }
        for (Request req : tmp) {
            FLog.logError(logTag, "Request read time out  " + req + "," + NetworkDash.getNetworkInfo());
            // onError stamps the finish time and logs timings before calling onFailure.
            req.onError(-10515, "read time out");
        }
        return tmp;
    }

    /**
     * 请求错误
     *
     * @param errorCode 错误码
     */
    public void failAll(int errorCode, String errorMsg) {
        // Every entry is removed first and then each request is failed with the given code;
        // nothing is returned.
        ConcurrentLinkedQueue<Request> clean = new ConcurrentLinkedQueue<Request>();
        Iterator<Integer> it = requests.keySet().iterator();
        while (it.hasNext()) {
            Integer seq = it.next();
            if (seq != null) {
                Request r = requests.get(seq);
                requests.remove(seq);
                if (r != null) {
                    clean.add(r);
                }
            }
        }
        for (Iterator<Request> iter = clean.iterator(); iter.hasNext(); ) {
            Request request = iter.next();
            if (request != null) {
                FLog.logError(logTag, "forceAllTimeout requestMap request = " + request + " error code = " + errorCode);
                request.onFailure(errorCode, errorMsg);
            }
        }
        clean.clear();
    }

    public boolean isEmpty() {
        return requests.isEmpty();
    }

    /**
     * Runs the network-broken rules with the fixed code -10532, so retryable or retained requests
     * may be cached rather than failed.
     */
    public void release() {
        handleNetworkBroken(-10532);
    }

    /**
     * 网络断开回调处理
     */
    public void handleNetworkBroken(int errorCode) {
        // Each entry is removed after handling. When the sink is null or retains the id, a
        // TransferRequest that can still retry is counted and cached for resending, and any other
        // request fails with errorCode. When the sink declines the id, the request is cached with
        // no retry accounting.
        Iterator<Integer> itRequest = requests.keySet().iterator();
        while (itRequest.hasNext()) {
            int reqId = itRequest.next();
            Request remainRequest = requests.get(reqId);
            if (remainRequest != null) {
                if (sink == null || sink.shouldRetain(reqId)) {
                    boolean retrySucc = false;
                    if (remainRequest instanceof TransferRequest) {
                        TransferRequest tr = ((TransferRequest) remainRequest);
                        if (tr.canRetry()) {
                            retrySucc = true;
                            tr.increaseRetriedCount();
                        } else {
                            FLog.logWarn(logTag, "request : " + remainRequest + " not support retry or reach max retry times.");
                        }
                    }
                    if (!retrySucc) {
                        FLog.logError(logTag, "reqeust :" + remainRequest + " send done but network broken , notify request failed with errorCode:" + errorCode);
                        remainRequest.onFailure(errorCode, "send done but network broken");
                    } else {
                        FLog.logError(logTag, "reqeust :" + remainRequest + " send done but network broken ,try to resend it .");
                        FalconSessionManager.getInstance().cacheRequest(remainRequest);
                    }
                } else {
                    FLog.logError(logTag, "remainRequest remain  request = " + remainRequest);
                    FalconSessionManager.getInstance().cacheRequest(remainRequest);
                }
            }
            requests.remove(reqId);
        }
    }


    /**
     * Stamps the sent time; returns false only when the id is not registered.
     */
    public boolean touchRequest(int reqId) {
        if (requests.containsKey(reqId)) {
            Request r = requests.get(reqId);
            if (r != null) {
                r.setSentTime(System.currentTimeMillis());
            }
            return true;
        }
        return false;
    }

    /**
     * Stamps when the request went onto the network; like touchRequest, it returns true for any
     * registered id.
     */
    public boolean markRequestSent(int reqId) {
        if (requests.containsKey(reqId)) {
            Request r = requests.get(reqId);
            if (r != null) {
                r.setNetworkTime(System.currentTimeMillis());
                r.setDebugLogged(true);
            }
            return true;
        }
        return false;
    }

    public void onClose() {
    }
}
