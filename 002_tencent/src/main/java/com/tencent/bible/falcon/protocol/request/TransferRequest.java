/*
 * Carries an opaque caller payload to the server and returns the raw reply, with optional retry
 * bookkeeping. The constructor takes cmd from the running client's getTransferCmd with subCmd 0x01
 * and applies the caller's compression, timeout and request type, and buildBody sends the payload
 * as is. onSuccess forwards the response's result code and unparsed body to sendListener, and
 * every path logs a warning when no listener is set. canRetry and increaseRetriedCount share the
 * instance lock, so the count and its limit check stay consistent across threads.
 */
package com.tencent.bible.falcon.protocol.request;

import com.tencent.bible.falcon.data.RetryInfo;
import com.tencent.bible.falcon.protocol.Request;
import com.tencent.bible.falcon.protocol.Response;
import com.tencent.bible.falcon.service.FalconGlobal;
import com.tencent.bible.falcon.util.log.FLog;

public class TransferRequest extends Request {

    // ===========================================================
    // Fields
    // ===========================================================
    private byte[] payload;

    private RetryInfo retryInfo;    // 重试信息
    /**
     * Starts at 0, grows only through increaseRetriedCount, and is compared against
     * retryInfo.retryCount.
     */
    private int retriedCount = 0;    // 重试某一次Request的次数

    // ===========================================================
    // Constructors
    // ===========================================================

    public TransferRequest(long userId, byte[] payload, int requestType, boolean isCompress, int writeTimeout, RetryInfo retryInfo) {
        super(userId);

        setCmd(FalconGlobal.getClient().getTransferCmd());
        setSubCmd(0x01);

        setCompress(isCompress);
        setTimeoutAuto(writeTimeout);
        setRequestType(requestType);

        this.retryInfo = retryInfo;
        this.payload = payload;

    }

    // ===========================================================
    // Implements / Overrides
    // ===========================================================

    public synchronized boolean canRetry() {
        // With retryCount 2, counts 0 and 1 allow a retry and a count of 2 stops it; a null
        // retryInfo or a false supportRetry never allows one.
        return this.retryInfo != null && this.retryInfo.supportRetry && this.retriedCount < this.retryInfo.retryCount;
    }

    public synchronized void increaseRetriedCount() {
        this.retriedCount += 1;
    }

    @Override
    protected void onSuccess(Response response) {
        if (response != null) {
            if (null != sendListener) {
                sendListener.onDataSend(userId, response.getResult(), response.getBody());
            } else {
                FLog.logWarn("TransferRequest", "transfer request success but call is null. =>" + this);
            }
        } else {
            // A success with no response object is reported as error -10610 with empty text.
            if (null != sendListener) {
                sendListener.onDataSendText(userId, -10610, "");
            } else {
                FLog.logWarn("TransferRequest", "transfer request success[no response] but call is null. =>" + this);
            }
        }
    }

    @Override
    protected void onFailure(int errCode, String errMsg) {
        if (sendListener != null) {
            sendListener.onDataSendText(userId, errCode, errMsg);
        } else {
            FLog.logWarn("TransferRequest", "trasfer rquest failed but call is null. =>" + this);
        }
    }

    @Override
    protected byte[] buildBody() {
        // The caller's array is returned without copying.
        return payload;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TransferRequst {");
        sb.append(" seq = ").append(getSeq());
        sb.append(" | cmd = ").append(getCmd()).append("_").append(getSubCmd()).append("_").append(getRequestType());
        sb.append(" | timeout = ").append(this.timeout);
        sb.append(" | writeTimeout = ").append(getSendTimeout());
        sb.append(" | retriedCount = ").append(this.retriedCount);
        sb.append(" | retryInfo = ").append(this.retryInfo);
        sb.append("}");
        return sb.toString();
    }
}
