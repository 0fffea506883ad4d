/*
 * Builds an initialized session through three steps with retries: PrepareConnectionStep obtains or
 * reuses credentials, CreateSessionStep opens a connection, and SessionInitialStep initializes it.
 * start begins the chain, and each step's callback moves on to the next step or to a failure
 * handler. An init failure closes the session and retries up to MAX_RETRY_TIMES, going back to
 * preparation on token problems. A run that still fails is restarted once after RETRY_DELAY if the
 * network is available; the result reaches SessionIncubateCallback and is reported to
 * FalconReporter.
 */
package com.tencent.bible.falcon.session;

import com.tencent.bible.falcon.report.FalconReporter;
import com.tencent.bible.falcon.report.ReportData;
import com.tencent.bible.falcon.util.CommonTaskThread;
import com.tencent.bible.falcon.util.info.Device;
import com.tencent.bible.falcon.util.log.FLog;

public class FalconSessionIncubator {

    public interface SessionIncubateCallback {
        void onFailed(int code);

        void onSuccess(FalconSession session, boolean useCache);
    }

    /**
     * canRetryCreate compares before incrementing, so counts 0, 1 and 2 allow a retry and 3 ends
     * the run.
     */
    private static final int MAX_RETRY_TIMES = 3;
    private static final String TAG = "Session.Incubator";
    private static final String REPORT_KEY = "session_incubate";
    /**
     * Same pattern: count 0 allows one delayed restart and count 1 refuses.
     */
    private static final int MAX_NETWORK_RETRY_TIMES = 1;
    private static final long RETRY_DELAY = 500L;

    private static final int SUCCESS = 0;
    /**
     * Codes 5 and 6 are internal values produced by onTokenInvalid and onTokenExpired to select
     * re-preparation; the negative codes reach onFailed.
     */
    private static final int ERROR_INTERNAL_TOKEN_INFO_INVALID = 5;
    private static final int ERROR_INTERNAL_TOKEN_INFO_EXPIRED = 6;
    private static final int ERROR_TCP_NETWORK_UNAVAILABLE = -10519;
    private static final int ERROR_TCP_INIT_SESSION_FAILED = -10611;
    private static final int ERROR_TCP_CONNECT_FAILED = -10612;
    private static final int ERROR_TCP_SEND_AUTH_REQUEST_FAILED = -10613;

    private int createRetryCount;
    /**
     * sessionReport covers the whole run from start; connectReport is replaced for each connect
     * attempt and its name shows whether cached credentials were used.
     */
    private volatile ReportData sessionReport;
    private volatile ReportData connectReport;
    private int networkRetryCount;
    private SessionIncubateCallback callback;
    /**
     * True when preparation sent no token request, meaning the connect uses cached credentials;
     * the value is passed to onSuccess.
     */
    private volatile boolean useCache = true;

    private CreateSessionStep.CreateSessionStepCallback createStepCallback = new CreateSessionStep.CreateSessionStepCallback() {
        @Override
        public void onSessionOpened(FalconSession session) {
            connectReport.reportType = SUCCESS;
            connectReport.markEnd();
            FalconReporter.report(connectReport);

            initSession(session, false);
        }

        @Override
        public void onFailure(int code) {
            connectReport.reportType = code;
            connectReport.markEnd();
            FalconReporter.report(connectReport);

            // Only network unavailability keeps its own code; any other connect failure becomes
            // ERROR_TCP_CONNECT_FAILED.
            onIncubateFailed(code == ERROR_TCP_NETWORK_UNAVAILABLE ? code : ERROR_TCP_CONNECT_FAILED);
        }
    };

    private PrepareConnectionStep.PrepareConnectionCallback prepareCallback = new PrepareConnectionStep.PrepareConnectionCallback() {
        @Override
        public void onPrepared(boolean result) {
            onPrepareFinished(result);
        }

        @Override
        public void onFailed(int code) {
            onIncubateFailed(code == ERROR_TCP_NETWORK_UNAVAILABLE ? code : ERROR_TCP_SEND_AUTH_REQUEST_FAILED);
        }
    };

    public FalconSessionIncubator(SessionIncubateCallback callback) {
        this.callback = callback;
    }

    public void start() {
        sessionReport = new ReportData(REPORT_KEY);
        prepareConnection();
    }

    private void prepareConnection() {
        new PrepareConnectionStep(prepareCallback).prepare();
    }

    private void onPrepareFinished(boolean requestSent) {
        // requestSent true means fresh credentials were fetched, so the connect does not use the
        // cache.
        useCache = !requestSent;
        createSession();
    }

    private void createSession() {
        if (useCache) {
            connectReport = new ReportData("connect_with_cache");
        } else {
            connectReport = new ReportData("connect");
        }
        new CreateSessionStep(createStepCallback).start();
    }

    private boolean canRetryCreate() {
        return createRetryCount++ < MAX_RETRY_TIMES;
    }

    private boolean canRetryNetwork() {
        return networkRetryCount++ < MAX_NETWORK_RETRY_TIMES;
    }

    /**
     * The session is always closed first. Once the retry budget is spent the run fails. Invalid or
     * expired tokens restart preparation to fetch new ones, and other codes just create a new
     * session.
     */
    private void onSessionInitFailed(final FalconSession session, int code, boolean useCache) {
        session.close();
        if (!canRetryCreate()) {
            onIncubateFailed(code == ERROR_TCP_NETWORK_UNAVAILABLE ? code : ERROR_TCP_INIT_SESSION_FAILED);
            return;
        }

        //创建Seesion,还可以重试
        if (code == ERROR_INTERNAL_TOKEN_INFO_INVALID || code == ERROR_INTERNAL_TOKEN_INFO_EXPIRED) {
            // token失效或过期，需要重新获取
            FLog.logWarn(TAG, "init session failed as token invalid, restart prepare connection. [retryCount:" + createRetryCount + "]");
            new PrepareConnectionStep(prepareCallback).prepare();
        } else {
            FLog.logWarn(TAG, "session init failed, try create new session. [retryCount:" + createRetryCount + "]");
            createSession();
        }
    }

    private void onSessionReady(FalconSession session) {
        if (callback != null) {
            callback.onSuccess(session, useCache);
        }

        sessionReport.reportType = SUCCESS;
        FalconReporter.report(sessionReport);
    }

    /**
     * Example: the first failure with the network up schedules prepareConnection after 500 ms. A
     * second failure, or any failure with the network down, ends the run, and a down network
     * always replaces the code with ERROR_TCP_NETWORK_UNAVAILABLE. Retry counters are never reset,
     * so a restarted run shares the init retry budget.
     */
    private void onIncubateFailed(int code) {
        boolean networkAvailable = Device.Network.isAvailable();

        if (networkAvailable && canRetryNetwork()) {
            FLog.logWarn(TAG, "start retry incubate session delay " + RETRY_DELAY + " ms.[network is available:" + networkAvailable + ",code:" + code + "]");
            CommonTaskThread.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    prepareConnection();
                }
            }, RETRY_DELAY);
        } else {
            FLog.logWarn(TAG, "Incubate session failed [network is available:" + networkAvailable + ",code:" + code + "]");
            if (!networkAvailable) {
                code = ERROR_TCP_NETWORK_UNAVAILABLE;
            }
            if (callback != null) {
                callback.onFailed(code);
            }

            sessionReport.reportType = code;
            FalconReporter.report(sessionReport);
        }
    }

    private void initSession(final FalconSession session, final boolean useCache) {
        SessionInitialStep.initSession(session, new SessionInitialStep.SessionInitialCallback() {
            @Override
            public void onSuccess() {
                onSessionReady(session);
            }

            @Override
            public void onFailed(int code) {
                onSessionInitFailed(session, code, useCache);
            }

            @Override
            public void onTokenInvalid() {
                onSessionInitFailed(session, ERROR_INTERNAL_TOKEN_INFO_INVALID, useCache);
            }

            @Override
            public void onTokenExpired() {
                onSessionInitFailed(session, ERROR_INTERNAL_TOKEN_INFO_EXPIRED, useCache);
            }
        });
    }
}
