/*
 * Manages one TCP connection session: opening it, sending requests over it, parsing received bytes
 * into packets, and reacting to errors and timeouts. openSession creates a TcpConnection with this
 * object as its callback and posts a connect message. Connection work then arrives through process
 * (connect, disconnect, write request, timeout sweep) and through the IConnectionCallback methods.
 * Received bytes flow through PackageBuffer into RequestManager, and timeout counters force a
 * disconnect once a threshold is reached. Session state and send state share one read/write lock;
 * results go to the OpenSessionListener while opening and to the SessionStateListener afterwards.
 */
package com.tencent.bible.falcon.session;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.falcon.config.ServerListManager;
import com.tencent.bible.falcon.config.Settings;
import com.tencent.bible.falcon.id.IdentityManager;
import com.tencent.bible.falcon.id.TokenInfo;
import com.tencent.bible.falcon.network.DomainManager;
import com.tencent.bible.falcon.network.IConnection;
import com.tencent.bible.falcon.network.IConnectionCallback;
import com.tencent.bible.falcon.network.MessageHandler;
import com.tencent.bible.falcon.network.TcpConnection;
import com.tencent.bible.falcon.protocol.PackageBuffer;
import com.tencent.bible.falcon.protocol.PackageBufferSink;
import com.tencent.bible.falcon.protocol.PackageParseExecption;
import com.tencent.bible.falcon.protocol.Request;
import com.tencent.bible.falcon.protocol.RequestManager;
import com.tencent.bible.falcon.protocol.RequestManagerSink;
import com.tencent.bible.falcon.protocol.request.TransferRequest;
import com.tencent.bible.falcon.pulse.PulseFeeling;
import com.tencent.bible.falcon.report.FalconReporter;
import com.tencent.bible.falcon.service.FalconGlobal;
import com.tencent.bible.falcon.util.info.Device;
import com.tencent.bible.falcon.util.info.NetworkDash;
import com.tencent.bible.falcon.util.log.FLog;
import com.tencent.bible.utils.thread.ThreadPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * @brief 具体的一条链接会话，处理与这条连接有关的收发包
 */
public class FalconSession implements IConnectionCallback, MessageHandler {

    /**
     * Receives the result of openSession: success when onConnect reports a connection, failure
     * with a code from a failed start, a failed connect, or a socket error while waiting.
     */
    public interface OpenSessionListener {
        void onOpenSuccess(FalconSession session);

        void onOpenFailure(FalconSession session, int errCode);
    }

    /**
     * Gets events after opening: idle when onSendEnd finds the session idle, errors after
     * handleError has passed outstanding requests to RequestManager, and disconnects from
     * onDisconnect.
     */
    public interface SessionStateListener {
        void onIdle(FalconSession session);

        void onError(FalconSession session, int errCode);

        void onDisconnected(FalconSession session);
    }

    private static final String TAG = "FalconSession";

    //session state
    private static final int TCP_SESSION_STATE_IDLE = 0;
    /**
     * Values held in mCurState. An open moves IDLE to WATTING_FOR_CONNECT and a successful connect
     * moves it to WATTING_FOR_RESPONSE. markIncubated and markAbandoned set the last two, and open
     * failures or errors while incubated fall back to IDLE.
     */
    private static final int TCP_SESSION_STATE_WATTING_FOR_CONNECT = 1;
    private static final int TCP_SESSION_STATE_WATTING_FOR_RESPONSE = 2;
    private static final int TCP_SESSION_STATE_SESSION_INCUBATED = 3;
    private static final int TCP_SESSION_STATE_SESSION_ABANDONED = 4;

    //message id
    private static final int MSG_TCP_SESSION_CONNECT = 1;
    /**
     * Message ids sent through postMessage and dispatched in process; REQUEST_PENDING triggers the
     * timeout sweep.
     */
    private static final int MSG_TCP_SESSION_REQUEST = 2;
    private static final int MSG_TCP_SESSION_REQUEST_PENDING = 3;
    private static final int MSG_TCP_SESSION_DISCONNECT = 4;

    //send request state
    private static final int SEND_REQUEST_STATE_IDLE = 0;
    /**
     * While the send state is PENDING, sendRequest parks requests in mPendingRequests;
     * clearRequests resets it to IDLE.
     */
    private static final int SEND_REQUEST_STATE_PENDING = 1;

    //error code
    private static final int ERROR_TCP_SESSION_GATEWAY = -10501;
    /**
     * Negative codes handed to listeners and requests; ERROR_TCP_SEND, ERROR_TCP_RECV and
     * ERROR_TCP_READ_INCOMPLATE also serve as reason values in onTimeOut.
     */
    private static final int ERROR_TCP_SEND = -10514;
    private static final int ERROR_TCP_RECV = -10515;
    private static final int ERROR_TCP_SESSION_CONNECT = -10516;
    private static final int ERROR_TCP_SESSION_WRONG_STATE = -10520;
    private static final int ERROR_TCP_SESSION_PACKAGE = -10526;
    private static final int ERROR_TCP_READ_INCOMPLATE = -10530;
    private static final int ERROR_TCP_SESSION_TOKEN_INFO_NULL = -10534;
    private static final int ERROR_TCP_SESSION_CONNECTION_EXIST = -10562;
    private static final int ERROR_TCP_SESSION_CLOSED = -10601;
    private static final int ERROR_TCP_SESSION_REQUEST_REMOVED = -10615;

    /**
     * Event id passed to PulseFeeling when a timeout sweep finds read timeouts and the transfer
     * timeout count is above zero.
     */
    private static final int PULSE_EVENT_READ_TIMEOUT = 3;

    /**
     * Limit handed to PackageBuffer in the constructor.
     */
    private static final int MAX_TCP_DATA_SIZE = 65536;

    // 连接成功后更新鉴权信息到请求
    private TokenInfo tokenInfo;

    //session info
    private int mCurState = TCP_SESSION_STATE_IDLE;
    /**
     * Taken from SessionConst.nextSessionId in the constructor and used in the log prefix and in
     * the thread name set by onStart.
     */
    private int mSessionNO = 0;

    //object
    private ServerProfile mServerProfile;
    private OpenSessionListener mOpenSessionListener;
    private SessionStateListener mSessionStateListener;
    /**
     * Created once by openSession and set to null by closeWithReason, so callers check it for null
     * before each use.
     */
    private IConnection mConn;

    //lock
    private ReadWriteLock stateLock = new ReentrantReadWriteLock();

    //send request statistic
    private int mSendRequestState = SEND_REQUEST_STATE_IDLE;
    /**
     * The read count grows on each read timeout and drops to zero when a packet arrives, on each
     * open, and after a forced reconnect. checkTimeouts compares it with getTimeoutThreshold. The
     * transfer count only counts TransferRequest timeouts and gates the pulse event.
     */
    private int mReadTimeoutCount;
    private int mTransferTimeoutCount;
    /**
     * mConnected follows the last onConnect or onDisconnect; closed is set once by closeWithReason
     * and never cleared.
     */
    private volatile boolean mConnected;
    private volatile boolean closed;

    /**
     * Requests parked while the send state is PENDING; clearRequests fails and removes them.
     */
    private ConcurrentLinkedQueue<Request> mPendingRequests = new ConcurrentLinkedQueue<Request>();
    private PackageBuffer mPackageBuffer;
    private RequestManager mRequestManager;

    private String mLogPrefix;

    /**
     * Wires the receive path: PackageBuffer splits incoming bytes into packets and calls the sink,
     * which hands each packet to RequestManager. A sequence the buffer gives up on is treated as
     * an incomplete-read timeout.
     */
    public FalconSession() {
        mSessionNO = SessionConst.nextSessionId();
        mLogPrefix = String.format("[Session No:%d] ", mSessionNO);

        RequestManagerSink requestManagerSink = new RequestManagerSink() {
            // Answers RequestManager with the connection's isSendDone for that seq, or false once
            // the connection has been released.
            public boolean shouldRetain(int seq) {
                if (mConn != null) {
                    return mConn.isSendDone(seq);
                }

                return false;
            }
        };

        mRequestManager = new RequestManager(this, requestManagerSink);
        PackageBufferSink packageBufferSink = new PackageBufferSink() {

            @Override
            public boolean onPacketReceived(byte[] data) {
                // A received packet shows the link still delivers data, so both timeout counters
                // restart from zero.
                mReadTimeoutCount = 0;
                mTransferTimeoutCount = 0;
                return mRequestManager.onRecv(data);
            }

            @Override
            public boolean onPacketFinished(int seq) {
                // Goes through onTimeOut with ERROR_TCP_READ_INCOMPLATE, which asks RequestManager
                // to check that seq.
                return onTimeOut(seq, ERROR_TCP_READ_INCOMPLATE);
            }
        };

        mPackageBuffer = new PackageBuffer(packageBufferSink, MAX_TCP_DATA_SIZE);
    }

    public ServerProfile getServerProfile() {
        return mServerProfile;
    }

    /**
     * True only when a connection object exists and its last onConnect succeeded without a later
     * onDisconnect.
     */
    public boolean isConnected() {
        return mConn != null && mConnected;
    }

    /**
     * Returns false without a listener call for a null profile or TRANSPORT_NONE. The connection
     * is created only on the first call; later calls reuse it and post another connect. True only
     * means the connect message was attempted; the outcome arrives later through onConnect or
     * onError.
     */
    public boolean openSession(ServerProfile serverProfile, OpenSessionListener openSessionListener) {

        if (serverProfile == null) {
            return false;
        }

        if (serverProfile.getProtocol() == SessionConst.TRANSPORT_NONE) {
            return false;
        }

        // Logs signal strength only, for diagnosing the connection.
        if (Device.Network.isMobile()) {
            FLog.logWarn(TAG, "mobile network signalStrength = " + Device.Network.getMobileSignalStrength());
        } else {
            FLog.logWarn(TAG, "wifi signalStrength = " + Device.Network.Wifi.getSignalStrength());
        }

        // The listener is replaced on every call, and the timeout counters restart for each open
        // attempt.
        mOpenSessionListener = openSessionListener;

        //init session
        mReadTimeoutCount = 0;
        mTransferTimeoutCount = 0;

        //create connection and start
        if (mConn == null) {
            mConn = new TcpConnection(this);
            // Set before start because onStart renames the thread only when a profile is present.
            mServerProfile = serverProfile;

            if (!mConn.start()) {
                if (openSessionListener != null) {
                    // A failed start is reported as ERROR_TCP_SESSION_CONNECTION_EXIST and no
                    // connect message is posted.
                    openSessionListener.onOpenFailure(this, ERROR_TCP_SESSION_CONNECTION_EXIST);
                }

                return false;
            }
        }

        mServerProfile = serverProfile;
        // The state is set before posting, so an onError during the connect is handled as an open
        // failure rather than being logged as a wrong state.
        setState(TCP_SESSION_STATE_WATTING_FOR_CONNECT);
        postMessage(MSG_TCP_SESSION_CONNECT, null, 0);
        return true;
    }

    /**
     * Both state fields share stateLock: readers take the read lock and writers the write lock, so
     * other threads see the latest value.
     */
    private void setState(int state) {
        try {
            stateLock.writeLock().lock();
            mCurState = state;
        } finally {
            stateLock.writeLock().unlock();
        }
    }

    private int getState() {
        try {
            stateLock.readLock().lock();
            return mCurState;
        } finally {
            stateLock.readLock().unlock();
        }
    }

    private void setSendRequestState(int state) {
        try {
            stateLock.writeLock().lock();
            mSendRequestState = state;
        } finally {
            stateLock.writeLock().unlock();
        }
    }

    private int getSendRequestState() {
        try {
            stateLock.readLock().lock();
            return mSendRequestState;
        } finally {
            stateLock.readLock().unlock();
        }
    }

    /**
     * Fails each parked request with ERROR_TCP_SESSION_REQUEST_REMOVED and removes it through the
     * queue iterator. It then resets the send state to IDLE so that sendRequest posts directly
     * again.
     */
    protected void clearRequests() {
        Request request;
        Iterator<Request> itmsg = mPendingRequests.iterator();


        while (itmsg.hasNext()) {
            request = itmsg.next();
            if (request != null) {
                request.onError(ERROR_TCP_SESSION_REQUEST_REMOVED, "request be removed.");
            }

            itmsg.remove();
        }

        setSendRequestState(SEND_REQUEST_STATE_IDLE);
    }

    /**
     * Hands the message to the connection with this session as handler. It returns false when the
     * connection is null, when the call throws NullPointerException, or when the connection
     * rejects it; a rejection is logged as a full queue.
     */
    private boolean postMessage(int uMsg, Object oParam, int dwParam) {
        if (mConn == null) {
            FLog.logError(TAG, mLogPrefix + "postMessage " + uMsg + " mConn == null!!!!");
            return false;
        }

        boolean result;

        try {
            result = mConn.postMessage(uMsg, oParam, dwParam, this);
        } catch (java.lang.NullPointerException e) {
            return false;
        }

        if (!result) {
            FLog.logError(TAG, mLogPrefix + "mMessage must be full!!!!uMsg = " + uMsg);
        }

        return result;
    }

    public void setSessionStateListener(final SessionStateListener sessionStateListener) {
        mSessionStateListener = sessionStateListener;
    }

    public void setTokenInfo(final TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    /**
     * Binds the current account on this session once more; a second failure is only logged.
     */
    public void retryBind() {
        FLog.logWarn(TAG, mLogPrefix + "retry bind.");
        BindUserManager.bindUser(IdentityManager.getInstance().getAccountId(), null, this);
    }

    /**
     * Only queues MSG_TCP_SESSION_DISCONNECT; mConn.disconnect runs later in process, and nothing
     * is queued once mConn is null.
     */
    public void disconnect() {
        postMessage(MSG_TCP_SESSION_DISCONNECT, null, 0);
    }

    /**
     * IDLE and ABANDONED count as idle and the two waiting states never do. An incubated session
     * is idle only when RequestManager holds no requests, and unknown values count as idle.
     */
    public boolean isIdle() {
        switch (getState()) {
            case TCP_SESSION_STATE_IDLE: {
                return true;
            }
            case TCP_SESSION_STATE_WATTING_FOR_CONNECT: {
                return false;
            }
            case TCP_SESSION_STATE_WATTING_FOR_RESPONSE: {
                return false;
            }
            case TCP_SESSION_STATE_SESSION_INCUBATED:{
                return mRequestManager.getRequestCount() == 0;
            }
            case TCP_SESSION_STATE_SESSION_ABANDONED:{
                return true;
            }
            default:
                break;
        }

        return true;
    }

    /**
     * Also true when no connection was ever created or it has already been released.
     */
    public boolean isClosed() {
        return closed || mConn == null;
    }

    public void close() {
        closeWithReason(ERROR_TCP_SESSION_CLOSED);
    }

    /**
     * Runs once; later calls only log. It unregisters from FalconSessionManager, then releases
     * RequestManager and passes errCode to handleNetworkBroken. Finally it clears mConn and stops
     * the old connection in a ThreadPool job, so the caller does not wait for stop.
     */
    public void closeWithReason(final int errCode) {
        if (!closed) {
            FLog.logWarn(TAG, String.format("%s try close.", mLogPrefix));
            closed = true;
            FalconSessionManager.getInstance().unregisterSession(this);

            if (mRequestManager != null) {
                mRequestManager.release();
                mRequestManager.handleNetworkBroken(errCode);
            }

            // Captured locally because mConn is set to null before the job runs.
            final IConnection conn = mConn;
            if (conn != null) {
                // 在线程池中停止连接
                mConn = null;
                ThreadPool.getInstance().submit(new ThreadPool.Job() {
                    @Override
                    public Object run(ThreadPool.JobContext jc) {
                        conn.stop();
                        return null;
                    }
                });
            }

        } else {
            FLog.logWarn(TAG, String.format("%s has closed,ignore close method invoke.", mLogPrefix));
        }
    }

    /**
     * Outstanding requests are failed with errCode (or re-cached for retry) before the listener
     * hears about the error.
     */
    private void handleError(int errCode) {
        mRequestManager.handleNetworkBroken(errCode);
        if (mSessionStateListener != null) {
            mSessionStateListener.onError(this, errCode);
        }
    }

    private void notifyIdle() {
        if (mSessionStateListener != null) {
            mSessionStateListener.onIdle(this);
        }
    }

    private void notifyDisconnected() {
        if (mSessionStateListener != null) {
            mSessionStateListener.onDisconnected(this);
        }
    }

    /**
     * A read timeout threshold of 1 applies when idle or when FalconGlobal reports idle
     * time. Otherwise 3 read timeouts are tolerated before reconnecting.
     */
    private long getTimeoutThreshold() {
        final long defaultCount = 1;

        if (isIdle() || FalconGlobal.hasIdleTime()) {
            return defaultCount;
        }

        return 3;
    }

    //检查读超时次数是否达到阈值
    private void checkTimeouts() {
        // Example: with requests outstanding on an incubated session and no idle time reported,
        // the threshold is 3. The third read timeout then disconnects, zeroes both counters and
        // calls handleError with ERROR_TCP_RECV; an idle session does this on the first timeout.
        long timeoutRetryThreshold = getTimeoutThreshold();

        if (mReadTimeoutCount >= timeoutRetryThreshold) {

            FLog.logError(TAG, String.format("%s checkIsReadTimeOutTooMany mReadTimeoutCount =%d|mTransferTimeoutCount=%d|timeoutRetryThreshold=%d,force reconnect",
                    mLogPrefix,
                    mReadTimeoutCount,
                    mTransferTimeoutCount,
                    timeoutRetryThreshold));

            disconnect();

            mReadTimeoutCount = 0;
            mTransferTimeoutCount = 0;
            handleError(ERROR_TCP_RECV);
        }
    }

    // IConnectionCallback
    @Override
    public boolean onStart() {
        // Renames the calling thread after the session number when a profile is set; always
        // returns true.
        FLog.logWarn(TAG, String.format("%s onStart", mLogPrefix));
        if (mServerProfile != null) {
            Thread.currentThread().setName("TcpSession-" + mSessionNO);
        }

        return true;
    }

    /**
     * Registers with FalconSessionManager on both outcomes. Success moves the state to
     * WATTING_FOR_RESPONSE; failure returns it to IDLE and sends ERROR_TCP_SESSION_CONNECT to the
     * open listener.
     */
    @Override
    public boolean onConnect(boolean bConnected, int errCode) {
        FLog.logWarn(TAG, String.format("%s onConnect (isSuccess:%b,errorCode:%d)", mLogPrefix, bConnected, errCode));
        mConnected = bConnected;
        FalconSessionManager.getInstance().registerSession(this);
        if (bConnected) {
            notifyOpenSuccess();
        } else {
            notifyOpenFailure(ERROR_TCP_SESSION_CONNECT);
        }

        return true;
    }

    /**
     * Resets PackageBuffer so leftover partial packet bytes are not mixed with data from a later
     * connection. It releases RequestManager and notifies the state listener; mCurState is left
     * unchanged.
     */
    @Override
    public boolean onDisconnect() {
        FLog.logWarn(TAG, mLogPrefix + "onDisconnect");
        mConnected = false;
        mPackageBuffer.reset();

        if (mRequestManager != null) {
            mRequestManager.release();
        }

        notifyDisconnected();
        return true;
    }

    /**
     * Handling depends on state. While waiting for connect or response, the error is an open
     * failure; when incubated, the session drops to IDLE and requests go through handleError;
     * other states only log. Negative statuses pass through as the code, while non-negative ones
     * become ERROR_TCP_SESSION_GATEWAY, e.g. -5 stays -5 and 2 becomes -10501.
     */
    @Override
    public boolean onError(int socketStatus) {
        FLog.logError(TAG, mLogPrefix + "onError socketStatus " + socketStatus);
        switch (getState()) {
            case TCP_SESSION_STATE_WATTING_FOR_CONNECT:
            case TCP_SESSION_STATE_WATTING_FOR_RESPONSE:
                mRequestManager.release();
                if (socketStatus < 0) {
                    notifyOpenFailure(socketStatus);
                } else {
                    notifyOpenFailure(ERROR_TCP_SESSION_GATEWAY);
                }

                break;
            case TCP_SESSION_STATE_SESSION_INCUBATED: {
                setState(TCP_SESSION_STATE_IDLE);

                if (socketStatus < 0) {
                    handleError(socketStatus);
                } else {
                    handleError(ERROR_TCP_SESSION_GATEWAY);
                }

                break;
            }
            default: {
                FLog.logError(TAG, mLogPrefix + "onError wrong state = " + getState());
                break;
            }
        }

        return true;
    }

    /**
     * A send timeout drops to IDLE, disconnects, calls handleError with ERROR_TCP_SEND and reports
     * a write timeout. A receive timeout marks the seq, counts it and checks the threshold. An
     * incomplete read asks RequestManager to check that seq, and any other reason is ignored.
     */
    @Override
    public boolean onTimeOut(int seq, int reason) {
        FLog.logDebugIfDebug(TAG, mLogPrefix + "onTimeOut seqNo = " + seq + ",reason = " + reason);
        if (reason == ERROR_TCP_SEND) {
            setState(TCP_SESSION_STATE_IDLE);
            disconnect();
            handleError(ERROR_TCP_SEND);
            FalconReporter.reportEventDefault("write timeout", 8);
        } else if (reason == ERROR_TCP_RECV) {
            mRequestManager.onTimeout(seq);
            mReadTimeoutCount++;
            // The lookup happens after onTimeout; a null result adds nothing to the transfer
            // count.
            Request req = mRequestManager.getRequest(seq);
            if (req != null) {
                ArrayList<Request> timeoutReqs = new ArrayList<Request>();
                timeoutReqs.add(req);
                countTransferTimeouts(timeoutReqs);
            }
            checkTimeouts();
        } else if (reason == ERROR_TCP_READ_INCOMPLATE) {
            mRequestManager.checkRequestTimeout(seq);
        }

        return true;
    }

    /**
     * A PackageParseExecption disconnects, runs onError with its errCode and returns false; any
     * other exception is only logged and returns false. A missing buffer is logged but still
     * returns true.
     */
    @Override
    public boolean onRecv(byte[] recvData) {

        if (mPackageBuffer != null) {
            try {
                mPackageBuffer.onReceive(recvData);
            } catch (PackageParseExecption e) {
                FLog.logVerboseWithError(TAG, mLogPrefix + "onRecv", e);
                disconnect();
                onError(e.errCode);
                return false;
            } catch (Exception e) {
                FLog.logVerboseWithError(TAG, mLogPrefix + "onRecv", e);
                return false;
            }
        } else {
            FLog.logError(TAG, "onRecv len:" + (recvData != null ? recvData.length : -1) + " but mPackageBuffer is null.");
        }

        return true;
    }

    @Override
    public boolean onSendBegin(int seqNo) {
        // Delegates to RequestManager for the seq about to be written.
        return mRequestManager.touchRequest(seqNo);
    }

    @Override
    public boolean onSendEnd(int seqNo) {
        // Marks the seq sent, then notifies idle when isIdle holds, e.g. an incubated session
        // whose request count is zero; returns the markRequestSent result.
        boolean result = mRequestManager.markRequestSent(seqNo);
        boolean idle = isIdle();

        if (idle) {
            notifyIdle();
        }

        return result;
    }

    /**
     * Runs from process for MSG_TCP_SESSION_CONNECT. Hosts known to ServerListManager are resolved
     * through DomainManager.waitForIp, and a null IP fails the open. Other values are used as the
     * IP directly. The chosen IP is stored as the profile's connect IP before connect is called
     * with the port, proxy and ConnectTimeout setting.
     */
    private void connectToServer() {

        if (mServerProfile == null) {
            FLog.logError(TAG, mLogPrefix + "handleConnectMsg mServerProfile == null!!!");
            notifyOpenFailure(ERROR_TCP_SESSION_CONNECT);
            return;
        }

        String bestIp;

        if (ServerListManager.getInstance().isKnownHost(mServerProfile.getServerIp())) {
            bestIp = DomainManager.getInstance().waitForIp(mServerProfile.getServerIp());

            if (bestIp == null) {
                notifyOpenFailure(ERROR_TCP_SESSION_CONNECT);
                return;
            }
        } else {
            bestIp = mServerProfile.getServerIp();
        }

        mServerProfile.setConnectIp(bestIp);
        FLog.logWarn(TAG, mLogPrefix + "connect " + mServerProfile + ", ip:" + bestIp);
        int connectTimeout = (int) Settings.getInstance().getSetting("ConnectTimeout");
        if (mConn != null) {
            mConn.connect(bestIp, mServerProfile.getServerPort(), mServerProfile.getProxyIp(), mServerProfile.getProxyPort(), connectTimeout, 0);
        }
    }

    /**
     * The state is updated before the listener is called; with no listener the success is only
     * logged.
     */
    private void notifyOpenSuccess() {
        setState(TCP_SESSION_STATE_WATTING_FOR_RESPONSE);
        if (mOpenSessionListener != null) {
            FLog.logWarn(TAG, String.format("%s onOpenSessionSuccess", mLogPrefix));
            mOpenSessionListener.onOpenSuccess(this);
        } else {
            FLog.logWarn(TAG, String.format("%s onOpenSessionSuccess but mOpenSessionListener is null.", mLogPrefix));
        }
    }

    /**
     * Returns the session to IDLE before informing the listener; with no listener the failure is
     * only logged.
     */
    private void notifyOpenFailure(int errCode) {
        setState(TCP_SESSION_STATE_IDLE);

        if (mOpenSessionListener != null) {
            FLog.logWarn(TAG, String.format("%s onOpenSessionFail:%d", mLogPrefix, errCode));
            mOpenSessionListener.onOpenFailure(this, errCode);
        } else {
            FLog.logWarn(TAG, String.format("%s onOpenSessionFail:%d ,but mOpenSessionListener is null", mLogPrefix, errCode));
        }

    }

    /**
     * A null request is logged and returns false. While the send state is PENDING the request is
     * parked and false returned with no error callback. Without a token the request fails with
     * ERROR_TCP_SESSION_TOKEN_INFO_NULL. Otherwise a write message is posted, a failed post gives
     * ERROR_TCP_SESSION_WRONG_STATE, and wakeUp is still called.
     */
    public boolean sendRequest(Request request) {
        boolean result = false;
        if (request == null) {
            FLog.logError(TAG, mLogPrefix + "handleRequest request == null");
        } else if (getSendRequestState() == SEND_REQUEST_STATE_PENDING) {
            mPendingRequests.add(request);
            FLog.logError(TAG, mLogPrefix + "handleRequest sendRequestState == SEND_REQUEST_STATE_PENDING");
        } else if(tokenInfo == null) {
            FLog.logError(TAG, mLogPrefix + "handleRequest mTokenInfo == null");
            request.onError(ERROR_TCP_SESSION_TOKEN_INFO_NULL, "");
        } else {
            // The token is stamped on the request here, so a later setTokenInfo only affects
            // requests sent afterwards.
            request.setTokenInfo(tokenInfo);

            FLog.logWarn(TAG, String.format("%s [seq:%d] handleRequest => ", mLogPrefix, request.getSeq()) + request);
            result = postMessage(MSG_TCP_SESSION_REQUEST, request, 0);

            if (!result) {
                request.onError(ERROR_TCP_SESSION_WRONG_STATE, "falcon not ready");
            }

            if (mConn != null) {
                mConn.wakeUp();
            }
        }

        return result;
    }

    /**
     * Runs from process for MSG_TCP_SESSION_REQUEST. A null encoding fails the request with
     * ERROR_TCP_SESSION_PACKAGE; otherwise the queue time is recorded and both timeouts are scaled
     * before the send.
     */
    private void writeRequest(Request request) {
        byte[] data = mRequestManager.encodeRequest(request);
        if (data == null) {
            request.onError(ERROR_TCP_SESSION_PACKAGE, "falcon package error");
        } else {
            request.setQueueTime(System.currentTimeMillis());
            FLog.logWarn(TAG, mLogPrefix + "send request :" + request +" ," + NetworkDash.getDescription());
            //不小于1000的超时值按毫秒换算为秒
            int sendTimeout = request.getSendTimeout();
            int timeout = request.getRecvTimeout();

            // Example: 15000 becomes 15 and 1500 becomes 1, since integer division drops the
            // remainder, while 800 is passed unchanged.
            if (sendTimeout >= 1000) {
                sendTimeout /= 1000;
            }

            if (timeout >= 1000) {
                timeout /= 1000;
            }

            // mConn is read once so a close between the null check and sendData cannot null it
            // mid-call; a closed session fails the request with ERROR_TCP_SESSION_CLOSED.
            final IConnection conn = mConn;
            if (conn == null) {
                request.onError(ERROR_TCP_SESSION_CLOSED, "session closed");
            } else {
                conn.sendData(data, request.getSeq(), sendTimeout, timeout);
            }
        }
    }

    /**
     * Incubated is the only state in which onError drops to IDLE and calls handleError, and in
     * which isIdle depends on the request count.
     */
    void markIncubated() {
        FLog.logWarn(TAG, mLogPrefix + " set session incubated.");
        setState(TCP_SESSION_STATE_SESSION_INCUBATED);
    }

    /**
     * Abandoned sessions count as idle, are reported by isAbandoned, and have onError only logged.
     */
    void markAbandoned() {
        FLog.logWarn(TAG, mLogPrefix + " set session abandoned.");
        setState(TCP_SESSION_STATE_SESSION_ABANDONED);
    }

    public boolean isAbandoned() {
        return getState() == TCP_SESSION_STATE_SESSION_ABANDONED;
    }

    /**
     * Posts a timeout sweep only when RequestManager holds requests; with none it returns true
     * without posting.
     */
    public boolean flushPending() {
        if (mRequestManager.isEmpty()) {
            return true;
        }

        return postMessage(MSG_TCP_SESSION_REQUEST_PENDING, null, 0);
    }

    /**
     * Releases RequestManager and passes errCode to failAll; unlike close, the connection, state
     * and closed flag stay as they are.
     */
    public void forceTimeoutAll(int errCode) {
        if (mRequestManager != null) {
            mRequestManager.release();
            mRequestManager.failAll(errCode, "forceAllTImeout");
        }
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        result.append("FalconSession{")
                .append("mSessionNO=")
                .append(mSessionNO)
                .append(", mCurState=")
                .append(getState())
                .append(", mServerProfile=")
                .append(mServerProfile)
                .append("}");
        return result.toString();
    }

    /**
     * Adds one to mTransferTimeoutCount for each TransferRequest in the collection; null input
     * adds nothing.
     */
    private void countTransferTimeouts(Collection<Request> timeoutReqs) {
        if (timeoutReqs != null) {
            for (Request req : timeoutReqs) {
                if (req instanceof TransferRequest) {
                    mTransferTimeoutCount++;
                }
            }
        }
    }

    // MessageHandler
    @Override
    public void process(int uMsg, Object oParam, int dwParam) {

        // Dispatches the ids posted through postMessage; unknown ids are logged and ignored.
        switch (uMsg) {
            case MSG_TCP_SESSION_CONNECT: {
                connectToServer();
                break;
            }
            case MSG_TCP_SESSION_DISCONNECT: {
                if (mConn != null) {
                    mConn.disconnect();
                }
                break;
            }
            case MSG_TCP_SESSION_REQUEST_PENDING: {
                // Every collected timeout adds to the read timeout count. Reporting happens only
                // when FalconGlobal has no idle time, and the pulse event also needs at
                // least one transfer timeout.
                Collection<Request> timeoutReqs = mRequestManager.collectTimedOut();
                if (timeoutReqs != null) {
                    // Example: three timed-out requests, one of them a TransferRequest, add 3 to
                    // mReadTimeoutCount and 1 to mTransferTimeoutCount before checkTimeouts runs.
                    mReadTimeoutCount += timeoutReqs.size();
                    countTransferTimeouts(timeoutReqs);
                    if (timeoutReqs.size() > 0 && mPackageBuffer != null && !FalconGlobal.hasIdleTime()) {
                        mPackageBuffer.reportReadTimeout();

                        if (mServerProfile != null) {
                            FalconReporter.reportEvent("read.timeout.ip." + mServerProfile.getServerIp(), 0, 0L);
                        }
                    }

                    if (timeoutReqs.size() > 0 && !FalconGlobal.hasIdleTime()) {
                        if (mTransferTimeoutCount > 0) {
                            PulseFeeling.requestFeeling(Global.getContext(), PULSE_EVENT_READ_TIMEOUT,
                                    "ReadTimout IP:" + mServerProfile.getServerIp() + ", port:" + mServerProfile.getServerPort());
                        }
                    }
                }
                // Runs even when nothing was collected, so counts from earlier onTimeOut calls can
                // still force a reconnect here.
                checkTimeouts();
                break;
            }
            case MSG_TCP_SESSION_REQUEST: {
                // oParam carries the request passed to sendRequest.
                Request request = (Request) oParam;
                if (request != null) {
                    writeRequest(request);
                }
                break;
            }
            default:
                FLog.logError(TAG, mLogPrefix + "handleMessage unknow uMsgID = " + uMsg);
                break;
        }
    }

}
