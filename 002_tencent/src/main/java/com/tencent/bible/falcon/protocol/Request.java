/*
 * Base class for outgoing protocol requests. A subclass supplies the body bytes and the success
 * and failure callbacks. This class gives each instance a process-wide sequence number and picks
 * its timeout, and buildSendBuffer compresses the body, frames it and encrypts it behind a
 * serialized header. RequestManager builds the buffer, stores the request under getSeq() and
 * stamps the sent, network, receive and finish times as the packet moves. It then ends the request
 * through onResponse or onError, which log per-stage timings before calling onSuccess or
 * onFailure.
 */
package com.tencent.bible.falcon.protocol;

import android.text.TextUtils;

import app_protos.CSHead;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.falcon.config.Settings;
import com.tencent.bible.falcon.data.AccountType;
import com.tencent.bible.falcon.id.IdentityManager;
import com.tencent.bible.falcon.id.TokenInfo;
import com.tencent.bible.falcon.ipc.Client;
import com.tencent.bible.falcon.protocol.request.HumanCmd;
import com.tencent.bible.falcon.service.FalconGlobal;
import com.tencent.bible.falcon.util.Convert;
import com.tencent.mtgp.proto.ProtoUtil;
import com.tencent.bible.falcon.util.Tea;
import com.tencent.bible.falcon.util.compress.CompressionFactory;
import com.tencent.bible.falcon.util.compress.ICompression;
import com.tencent.bible.falcon.util.info.NetworkDash;
import com.tencent.bible.falcon.util.info.NetworkState;
import com.tencent.bible.falcon.util.info.NetworkType;
import com.tencent.bible.falcon.util.log.FLog;
import com.tencent.bible.utils.DebugUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Request {

    /**
     * Copied into the header's command and subCmd fields, and paired for the readable name that
     * HumanCmd gives in logs.
     */
    protected int cmd, subCmd;

    /**
     * Written into the header as its decimal text in UTF-8.
     */
    protected long userId = 0;

    /**
     * Only reaches the wire inside the header's ext string; otherwise it appears in logs.
     */
    private int requestType;

    private int sendTimeout;
    private int recvTimeout;
    /**
     * Milliseconds; stays at 20000 until setTimeout or setTimeoutAuto replaces it, and
     * extendTimeout adds to whatever it holds.
     */
    protected int timeout = 20000;
    /**
     * Set by RequestManager.checkRequestTimeout after it extends the timeout, so a request is
     * extended at most once.
     */
    private boolean timeoutAdjusted = false;

    /**
     * Both start on and also become header flag bits; compress can be switched with setCompress,
     * but nothing in this class changes encrypt.
     */
    private boolean compress = true, encrypt = true;
    private int sequence;
    /**
     * Shared by every Request; the instance initializer takes the next value, so the first request
     * gets 1, the next 2, and so on.
     */
    private static AtomicInteger seqCounter = new AtomicInteger(1);

    public static String statTag = "Statistic.Request.Counter";
    public static String timingFormat = "[S:%d] [C:%s_%d] ALL = %dms |INIT = %dms |QUEUE = %dms|SENT = %dms|NETWORK = %dms |RECV = %dms |REQ_SIZE = %db |RSP_SIZE = %db";

    private TokenInfo tokenInfo;
    private ConcurrentHashMap extraMap = null;

    private long createTime;//request创建时间
    private long queueTime;//request入队时间
    private long sentTime;//request发出去的时间
    private long networkTime;//request真正走网络的时间
    private long recvTime;//request接收回包的时间
    /**
     * Assigned only in the constructor here, so isTimedOut measures from creation.
     */
    private long lastActiveTime;
    private long finishTime;

    /**
     * Filled from the response body length in onResponse; stays 0 when the body is null.
     */
    public long rspSize;

    private boolean debugLogged;
    /**
     * Byte length of the last packet built by buildSendBuffer, reported in the timing log.
     */
    private long reqSize;
    private byte reserved = 0;

    private boolean needResponse = true;

    /**
     * Two known account types from IdentityManager map to 0 and 1; any other type is sent as 100.
     */
    private int getAccountTypeCode() {
        int accountType = 100;
        AccountType userAccountType = IdentityManager.getInstance().getAccountType();
        switch (userAccountType) {
            case QQ:
                accountType = 0;
                break;
            case WEIXIN:
                accountType = 1;
                break;
            default:
                break;
        }
        return accountType;
    }

    public boolean isNeedResponse() {
        return needResponse;
    }

    /**
     * The instance initializer has already assigned the sequence number by the time this body
     * runs.
     */
    public Request(long userId) {
        this.sendTimeout = (int) Settings.getInstance().getSetting("SendTimeout");
        this.recvTimeout = (int) Settings.getInstance().getSetting("RecvTimeout");

        this.createTime = System.currentTimeMillis();
        this.lastActiveTime = System.currentTimeMillis();
        this.extraMap = new ConcurrentHashMap();

        this.userId = userId;
    }

    /**
     * When a subclass returns false, buildSendBuffer sends the (compressed) body alone, with no
     * header, and no tokenInfo is needed.
     */
    protected boolean requiresAuth() {
        return true;
    }

    /**
     * When true, the session ticket from tokenInfo is added to the header, if it is present.
     */
    protected boolean usesAuthKey() {
        return false;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getRecvTimeout() {
        return recvTimeout;
    }

    public int getSendTimeout() {
        return sendTimeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeoutAuto(int timeout) {
        setTimeout(timeout, true);
    }

    /**
     * A non-positive timeout is replaced by a network-based default: 15000 on fast networks, 30000
     * on slow ones and 20000 otherwise. With no network state it is stored unchanged. The adaptive
     * path then adds 15000 on 2G, so a 20000 request on 2G becomes 35000.
     */
    public void setTimeout(int timeout, boolean useAdaptive) {
        NetworkState networkState = NetworkDash.getNetworkState();
        if (timeout <= 0 && networkState != null) {
            if (networkState.isFastNetwork() || networkState.isFastMobileNetwork()) {
                timeout = 15000;
            } else if (networkState.isSlowNetwork()) {
                timeout = 30 * 1000;
            } else {
                timeout = 20 * 1000;
            }
        }
        if (useAdaptive)
        {
            if (networkState != null && networkState.getType().equals(NetworkType.MOBILE_2G)) {
                // 2g networks
                this.timeout = timeout + 5 * 1000 * 3;
            } else {
                // other networks
                this.timeout = timeout;
            }
        } else {
            this.timeout = timeout;
        }
    }

    /**
     * Cumulative: each call adds to the current value, and the long delay is narrowed into the int
     * field.
     */
    public void extendTimeout(long delay) {
        this.timeout += delay;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getQueueTime() {
        return queueTime;
    }

    public void setQueueTime(long queueTime) {
        this.queueTime = queueTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getNetworkTime() {
        return networkTime;
    }

    public void setNetworkTime(long networkTime) {
        this.networkTime = networkTime;
    }

    public long getRecvTime() {
        return recvTime;
    }

    public void setRecvTime(long recvTime) {
        this.recvTime = recvTime;
    }

    /**
     * Hook for subclasses; buildSendBuffer calls it once per build, after buildBody and before
     * compression.
     */
    protected void prepareExtra(ConcurrentHashMap extra) {
    }

    public long getUserId() {
        return userId;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }

    public void setSubCmd(int subCmd) {
        this.subCmd = subCmd;
    }

    public int getSubCmd() {
        return subCmd;
    }

    protected abstract byte[] buildBody();

    /**
     * Bit 2 marks a compressed body and bit 1 an encrypted one, so the defaults give 3; the
     * receiver reads the body format from this.
     */
    private int buildFlags() {
        int flag = 0;
        if (compress) {
            flag |= 2; // compressed body
        }
        if (encrypt) {
            flag |= 1; // encrypted body
        }
        return flag;
    }

    protected abstract void onFailure(int result, String msg);

    protected abstract void onSuccess(Response response);

    public String getCmdDesc() {
        return HumanCmd.getCommandName(cmd, subCmd);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Requst {");
        sb.append(" seq = ").append(sequence);
        sb.append(" | cmd = ").append(getCmd()).append("_").append(getSubCmd()).append("_").append(getRequestType());
        sb.append(" | hm = ").append(getCmdDesc());
        sb.append(" | timeout = ").append(timeout);
        sb.append("}");
        return sb.toString();
    }


    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * True once more than getTimeout() ms have passed since lastActiveTime; for example, with a
     * 20000 timeout it turns true 20001 ms after creation.
     */
    public boolean isTimedOut() {
        long now = System.currentTimeMillis();
        return now - lastActiveTime > getTimeout();
    }

    protected OnDataSendListener sendListener = null;

    public void setSendListener(OnDataSendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setTokenInfo(TokenInfo input) {
        this.tokenInfo = input;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public boolean isTimeoutAdjusted() {
        return timeoutAdjusted;
    }

    public void setTimeoutAdjusted(boolean timeoutAdjusted) {
        this.timeoutAdjusted = timeoutAdjusted;
    }

    /**
     * Note:请求阶段耗时统计请集中在这里来处理(方法注释同样会标识在调用处注释)
     *
     * @param cost 请求包耗时代价
     */
    public void onRequestEvent(String cost) {
        //空实现
    }

    private static final String logTag = "Request";

    /**
     * Returns null when the factory has no compressor for the method or the compressor yields
     * null; buildSendBuffer treats null as a failed build.
     */
    byte[] compressData(byte[] data, CompressionFactory.METHOD method) {
        byte[] compressedData = null;

        ICompression compressCtrl = CompressionFactory.getCompression(method);
        if (compressCtrl == null) {
            FLog.logError(logTag, "NO COMPRESS METHOD!");
            return compressedData;
        }
        compressedData = compressCtrl.compress(data);
        if (compressedData == null) {
            FLog.logError(logTag, "I AM SO SORRY,MAY BE NO MEMORY!");
        }

        return compressedData;
    }

    /**
     * Layout: a 2-byte total length, marker 0x06, a 2-byte header length, the header, then the
     * body, then marker 0x03. The body is either a 2-byte encrypted length plus the ciphertext, or
     * the plain length-prefixed body. Any failure returns null, and RequestManager then does not
     * register the request.
     */
    public final byte[] buildSendBuffer() {
        byte[] result = null;
        try {
            // The body is built first and compressed before the auth check, so even headerless
            // requests are sent compressed.
            byte[] source = buildBody();
            prepareExtra(extraMap);
            if (compress) {
                source = compressData(source, CompressionFactory.METHOD.ZIP);
            }
            if (source == null) {
                FLog.logError(logTag, "call compressUpstream fail.");
                return result;
            }
            if (!requiresAuth()) {
                result = source;
                return result;
            }

            // The session key for encryption comes from tokenInfo, so an authenticated request
            // cannot be built without it.
            if (tokenInfo == null) {
                FLog.logError(logTag, "tokenInfo is null.");
                return result;
            }

            // The plaintext starts with its own 2-byte length: a 100-byte body gives a 102-byte
            // array whose first two bytes encode 100.
            byte[] src = new byte[2 + source.length];
            int len = source.length;
            Convert.writeShort(len, src, 0);
            System.arraycopy(source, 0, src, 2, len);

            CSHead head = new CSHead();
            Client c = FalconGlobal.getClient();
            head.appId = c.getAppId();
            head.clientType = c.getClientType();
            head.command = this.cmd;
            head.subCmd = this.subCmd;
            // The same number under which RequestManager.encodeRequest stores this request.
            head.seq = getSeq();
            head.clientVer = FalconGlobal.getClient().getVersionCode();
            String ext = String.format("seq:%d|cmd:%d", head.seq, requestType);
            head.ext = ext.getBytes();

            head.accountType = getAccountTypeCode();
            if (usesAuthKey()) {
                if (tokenInfo.sessionTicket != null) {
                    head.sessionTicket = tokenInfo.sessionTicket;
                }
            }
            String userIdStr = String.valueOf(userId);
            if (!TextUtils.isEmpty(userIdStr)) {
                head.userId = userIdStr.getBytes(Charset.forName("UTF-8"));
            }
            head.headFlag = buildFlags();

            logHead(head);

            byte[] headData = ProtoUtil.toByteArray(head);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // The total length is known only after assembly, so two zero bytes hold its place and
            // are overwritten at the end.
            baos.write(Convert.shortToBytes(0)); // 包总长度占位
            baos.write((byte) 0x06); // 包开始标识
            baos.write(Convert.shortToBytes(headData.length)); // 包头长度
            baos.write(headData); // 包头数据

            // Only the encrypted form gets an extra length field; the plain branch writes src,
            // which already begins with its own length.
            if (encrypt) {
                if (DebugUtil.isDebuggable(Global.getContext())) {
                    String logStr = String.format("cmd:%d,subCmd:%d", head.command, head.subCmd);
                    FLog.logWarn(logTag, logStr);
                }
                Tea tea = new Tea();
                byte[] encryptData = tea.encrypt(src, tokenInfo.sessionKey);
                int encryptDataLen = 0;
                // A null ciphertext aborts the build with null rather than sending a header with
                // no body.
                if (encryptData == null) {
                    FLog.logError(logTag, "encrypt call fail.");
                    return result;
                } else {
                    encryptDataLen = encryptData.length;
                }
                baos.write(Convert.shortToBytes(encryptDataLen)); // 加密后包体长度
                if (encryptDataLen > 0) {
                    baos.write(encryptData); // 加密后包体数据
                }
            } else {
                baos.write(src); // 明文
            }

            baos.write((byte) 0x03); // 包结束标识

            // The total counts every byte, including the length field itself: a 40-byte header and
            // 64 bytes of ciphertext give 2+1+2+40+2+64+1 = 112.
            byte[] sendData = baos.toByteArray();
            int subLen = sendData.length;

            // fill in the total length placeholder
            byte[] lengthBytes = Convert.shortToBytes(subLen);
            sendData[0] = lengthBytes[0];
            sendData[1] = lengthBytes[1];
            reqSize = subLen;
            result = sendData;
        } catch (Exception e) {
            FLog.logWarn(logTag, "busiData fail", e);
        }
        return result;
    }

    public int getSeq() {
        return sequence;
    }

    {
        this.sequence = seqCounter.getAndIncrement();
    }

    /**
     * Reads ext and userId as byte arrays and turns them into text with the platform charset.
     */
    public static String headToString(CSHead head) {
        StringBuilder builder = new StringBuilder();
        builder.append("account_type:").append(head.accountType).append(" | ");
        builder.append("client_type:").append(head.clientType).append(" | ");
        builder.append("client_ver:").append(head.clientVer).append(" | ");
        builder.append("command:").append(head.command).append(" | ");
        builder.append("subcmd:").append(head.subCmd).append(" | ");
        builder.append("result:").append(head.result).append(" | ");
        builder.append("head_flag:").append(head.headFlag).append(" | ");
        builder.append("seq:").append(head.seq).append(" | ");
        builder.append("uin:").append(head.uin).append(" | ");
        builder.append("ext:").append(new String(head.ext)).append(" | ");
        builder.append("user_id:").append(new String(head.userId)).append(" | ");
        return builder.toString();
    }


    public static void logHead(CSHead head) {
        FLog.logWarn("Request", headToString(head));
    }

    public void setDebugLogged(boolean debugLogged) {
        this.debugLogged = debugLogged;
    }

    /**
     * Turns the stage timestamps into durations, each clamped at zero. For create 1000, queue
     * 1010, sent 1050, network 1060, recv 1300 and finish 1305, this logs INIT 10, QUEUE 40, SENT
     * 10, NETWORK 240, RECV 5 and ALL 305. A stage whose stamp was never set shows 0.
     */
    public String buildTimingLog() {
        long endTime = getFinishTime();
        long initTime = getQueueTime() - getCreateTime();
        initTime = initTime < 0 ? 0 : initTime;
        long queueTime = getSentTime() - getQueueTime();
        queueTime = queueTime < 0 ? 0 : queueTime;
        long sentTime = getNetworkTime() - getSentTime();
        sentTime = sentTime < 0 ? 0 : sentTime;
        long networkTime = getRecvTime() - getNetworkTime();
        networkTime = networkTime < 0 ? 0 : networkTime;
        long recvTime = endTime - getRecvTime();
        recvTime = recvTime < 0 ? 0 : recvTime;
        recvTime = recvTime > getRecvTime() ? 0 : recvTime;
        long totalTime = endTime - getCreateTime();
        String statisticsLog = String.format(timingFormat, getSeq(), getCmdDesc(), getRequestType(), totalTime, initTime, queueTime, sentTime, networkTime, recvTime, reqSize, rspSize);
        FLog.logWarn(statTag, statisticsLog);
        return statisticsLog;
    }

    /**
     * Final: records the response size and timings, then sends result 0 to onSuccess and anything
     * else to onFailure with an empty message.
     */
    public final void onResponse(Response response) {
        if (response.getBody() != null) {
            this.rspSize = response.getBody().length;
        }
        // RequestManager.handleIncoming has usually set finishTime already; these stamps are
        // filled only when it is still 0.
        if (this.finishTime == 0) {
            this.setRecvTime(System.currentTimeMillis());
            this.setFinishTime(System.currentTimeMillis());
        }
        onRequestEvent(buildTimingLog());
        if (response.getResult() == 0) {
            onSuccess(response);
        } else {
            onFailure(response.getResult(), "");
        }
    }

    /**
     * Final path for transport errors such as timeouts; like onResponse it stamps missing times
     * and logs timings before onFailure.
     */
    public final void onError(int errorCode, String errorMessage) {
        FLog.logError(logTag, "notifyError : " + errorCode + " request = " + this);
        if (this.finishTime == 0) {
            this.setRecvTime(System.currentTimeMillis());
            this.setFinishTime(System.currentTimeMillis());
        }
        onRequestEvent(buildTimingLog());
        onFailure(errorCode, errorMessage);
    }
}
