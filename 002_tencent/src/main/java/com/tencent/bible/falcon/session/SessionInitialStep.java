/*
 * Performs the login step on a freshly opened session and reports the outcome through
 * SessionInitialCallback. initSession sends a LoginRequest on the given session; either listener
 * path first reports the elapsed time with the error code, then routes the outcome. Result 0, and
 * also results 5 and 6 after a logout, mark the session incubated and count as success. Result 2
 * maps to token expired, 4 to token invalid, anything else to onFailed, on both the response path
 * and the transport error path.
 */
package com.tencent.bible.falcon.session;

import com.tencent.bible.falcon.id.IdentityManager;
import com.tencent.bible.falcon.protocol.OnDataSendListener;
import com.tencent.bible.falcon.protocol.request.LoginRequest;
import com.tencent.bible.falcon.report.FalconReporter;
import com.tencent.bible.falcon.report.ReportData;
import com.tencent.bible.falcon.util.log.FLog;

import serviceproxy_protos.QTLoginRsp;

public class SessionInitialStep {

    public interface SessionInitialCallback {
        void onSuccess();

        void onFailed(int errorCode);

        void onTokenInvalid();

        void onTokenExpired();
    }

    /**
     * Returns at once; the callback fires later from the request listener, and a null callback is
     * allowed on every path.
     */
    public static void initSession(final FalconSession session, final SessionInitialCallback callback) {

        byte[] uuidByte = IdentityManager.getInstance().getUuidBytes();
        if (uuidByte != null) {
            // Decoded with the platform default charset and used only for the log line.
            String uuid = new String(uuidByte);
            FLog.logWarn("Session.Initial", "start initial session :" + session + ", uuid:" + uuid);
        }

        // One report per attempt, ended and sent from whichever listener method fires.
        final ReportData report = new ReportData("session_initialize");
        // 发起登陆请求
        LoginRequest request = new LoginRequest(IdentityManager.getInstance().getAccountId());
        request.setSendListener(new OnDataSendListener() {
            @Override
            public void onDataSend(long uid, int errorCode, Object result) {

                report.reportType = errorCode;
                report.markEnd();
                FalconReporter.report(report);
                // The cast assumes the success result is a QTLoginRsp; a null result goes on to
                // onFailed(-10610).
                onLoginResponse(session, (QTLoginRsp) result, callback);
            }

            @Override
            public void onDataSendText(long uid, int errorCode, String errorMessage) {

                report.reportType = errorCode;
                report.markEnd();
                FalconReporter.report(report);
                onLoginFailed(session, errorCode, errorMessage, callback);
            }
        });
        session.sendRequest(request);
    }

    private static void onLoginResponse(
            FalconSession session,
            QTLoginRsp response, SessionInitialCallback callback) {
        if (response != null) {
            FLog.logWarn("Session.Initial", "initial session onLoginSuccess code: " + response.result);
            if (response.result == 0) {
                // Marked before the callback so the session is already usable when onSuccess runs.
                session.markIncubated();

                if (callback != null) {
                    FLog.logWarn("Session.Initial", "initial session success " + session);
                    callback.onSuccess();
                } else {
                    FLog.logWarn("Session.Initial", "initial session success " + session + ",but call is null.");
                }
            } else if (response.result == 5
                    || response.result == 6) {
                // Results 5 and 6 clear the login state but still treat the session as set up, so
                // the caller gets onSuccess, not a failure.
                IdentityManager.getInstance().logout();

                session.markIncubated();
                if (callback != null) {
                    FLog.logWarn("Session.Initial", "initial session success with result ["
                            + response.result + "] ,session:" + session);
                    callback.onSuccess();
                } else {
                    FLog.logWarn("Session.Initial",
                            "initial session success with result [" + response.result + "] ,session:" + session
                                    + ",but call is null.");
                }
            } else { // 其他错误
                FLog.logWarn("Session.Initial", "initial session failed "
                        + session + ", result:" + response.result);
                // Server result codes share the 2 and 4 token mapping with transport error codes.
                notifyInitFailed(callback, response.result);
            }
        } else {
            if (callback!=null) {
                // A fixed local code for a reply with no body; no token callback is possible here.
                callback.onFailed(-10610);
            }
        }
    }

    private static void notifyInitFailed(SessionInitialCallback callback, int result) {
        FLog.logWarn("Session.Initial", "initial session onSessionInitFailed code:" + result);
        // Result 2 becomes onTokenExpired, 4 becomes onTokenInvalid, and any other value is passed
        // to onFailed unchanged.
        if (result == 2) {
            if (callback != null) {
                callback.onTokenExpired();
            }
        } else if (result == 4) {
            if (callback != null) {
                callback.onTokenInvalid();
            }
        } else {
            if (callback != null) {
                callback.onFailed(result);
            }
        }
    }

    private static void onLoginFailed(FalconSession session, int result,
                                      String errorMsg, SessionInitialCallback callback) {
        FLog.logWarn("Session.Initial", "initial session failed "
                + session + ", errorCode:" + result);
        // errorMsg is ignored; only the code chooses the callback.
        notifyInitFailed(callback, result);
    }
}
