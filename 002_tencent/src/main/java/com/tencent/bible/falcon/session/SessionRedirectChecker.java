/*
 * Asks the server, over an open session, for its current server list and moves to a better server
 * when the session's IP is not in it. startCheck sends a HostsQuerierRequest; a successful reply
 * updates ServerListManager and either keeps the session or opens a new session to the first
 * listed IP on the same port. The new session gets the current token info and goes through
 * SessionInitialStep before onRedirected reports it alongside the old one. Every failure, and the
 * case where the current IP is already listed, ends in onNoRedirect with the original session.
 */
package com.tencent.bible.falcon.session;

import android.text.TextUtils;

import com.tencent.bible.falcon.config.ServerListManager;
import com.tencent.bible.falcon.id.IdentityManager;
import com.tencent.bible.falcon.protocol.OnDataSendListener;
import com.tencent.bible.falcon.protocol.request.HostsQuerierRequest;
import com.tencent.bible.falcon.util.Convert;
import com.tencent.bible.falcon.util.log.FLog;
import com.tencent.qt.protocol.pb.ServiceProxyListRsp;

import java.util.ArrayList;

public class SessionRedirectChecker {
    public interface SessionRedirectCheckCallback {
        /**
         * 不需要重定向，保持原来的session
         */
        void onNoRedirect(FalconSession session);

        /**
         * 重定向后，可以替换session
         */
        void onRedirected(FalconSession from, FalconSession newSession);

    }

    /**
     * The session being checked; it is never closed here and is the one passed back to the
     * callback.
     */
    private FalconSession session;
    private SessionRedirectCheckCallback callback;

    public SessionRedirectChecker(FalconSession session, SessionRedirectCheckCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    /**
     * Returns right away; at most one callback follows, except that an empty first IP in
     * redirectTo leads to none.
     */
    public void startCheck() {
        HostsQuerierRequest request = new HostsQuerierRequest(IdentityManager.getInstance().getAccountId());
        request.setSendListener(new OnDataSendListener() {
            @Override
            public void onDataSend(long uid, int errorCode, Object result) {
                // A null result is treated like a failed check.
                if (result == null) {
                    notifyCheckFailed();
                    return;
                }
                onCheckResponse((ServiceProxyListRsp) result);
            }

            @Override
            public void onDataSendText(long uid, int errorCode, String errorMessage) {
                notifyCheckFailed();
            }
        });

        session.sendRequest(request);
    }

    private void onCheckResponse(ServiceProxyListRsp rsp) {
        if (rsp.result == 0) {
            FLog.logWarn("Session.RedirectChecker", "redirect check sucess.");

            if (rsp.serverIps != null && rsp.serverIps.length > 0) {
                // Converted to strings only for comparing with the session's IP; ServerListManager
                // receives the raw ints.
                ArrayList<String> ips = new ArrayList<String>(rsp.serverIps.length);
                for (int ip : rsp.serverIps) {
                    ips.add(Convert.intToIp(ip));
                }

                // Stored even when no redirect follows, so later server picks use the new list.
                ServerListManager.getInstance().updateServerList(rsp.serverIps, rsp.serverPorts);

                // Matches on IP only, not port.
                if (ips.contains(session.getServerProfile().getServerIp())) {
                    FLog.logWarn("Session.RedirectChecker",
                            "Check redirect result => current session ip is the best one ,not nesscery to redirect.");
                    notifyCheckFailed();
                } else {
                    // Only the first returned IP is tried; there is no fallback to the others.
                    redirectTo(ips.get(0));
                }
            } else {
                FLog.logWarn("Session.RedirectChecker",
                        "redirect check finish, but no serverip return.");
                notifyCheckFailed();
            }
        } else {
            FLog.logWarn("Session.RedirectChecker", "redirect check failed, result:" + rsp.result);
            notifyCheckFailed();
        }
    }

    /**
     * 重定向session初始化
     */
    private void initRedirectSession(final FalconSession session) {
        // Any init failure reports onNoRedirect and then closes the new session, leaving the
        // original in use.
        SessionInitialStep.initSession(session, new SessionInitialStep.SessionInitialCallback() {
            @Override
            public void onSuccess() {
                FLog.logWarn("Session.RedirectChecker", "redirect session init success :" + String.valueOf(SessionRedirectChecker.this.session));
                notifyRedirected(session);
            }

            @Override
            public void onFailed(int errorCode) {
                FLog.logWarn("Session.RedirectChecker", "redirect session :" +
                        String.valueOf(SessionRedirectChecker.this.session)
                        + " init failed :" + errorCode);
                notifyCheckFailed();
                session.close();
            }

            @Override
            public void onTokenInvalid() {
                FLog.logWarn("Session.RedirectChecker", "redirect session :" +
                        String.valueOf(SessionRedirectChecker.this.session)
                        + " init failed as token invalid.");
                notifyCheckFailed();
                session.close();
            }

            @Override
            public void onTokenExpired() {
                FLog.logWarn("Session.RedirectChecker", "redirect session :" +
                        String.valueOf(SessionRedirectChecker.this.session)
                        + " init failed as token expired.");
                notifyCheckFailed();
                session.close();
            }
        });
    }

    private void redirectTo(String ip) {
        // An empty IP starts nothing and fires no callback.
        if (!TextUtils.isEmpty(ip)) {
            FLog.logWarn("Session.RedirectChecker", "start redirect to " + ip);
            // 使用会话所使用的端口
            ServerProfile redirectSvr = new ServerProfile(ip, this.session.getServerProfile().getPort(),
                    SessionConst.TRANSPORT_TCP, SessionConst.SOURCE_REDIRECT);
            final FalconSession newSession = new FalconSession();

            newSession.openSession(redirectSvr, new FalconSession.OpenSessionListener() {
                @Override
                public void onOpenSuccess(FalconSession session) {
                    FLog.logWarn("Session.RedirectChecker", "redirect session open success :" + session);
                    // Token info is set before login, since initRedirectSession sends the
                    // LoginRequest right after.
                    session.setTokenInfo(IdentityManager.getInstance().getTokenInfo());
                    initRedirectSession(newSession);
                }

                @Override
                public void onOpenFailure(FalconSession session, int errorCode) {
                    FLog.logWarn("Session.RedirectChecker", "redirect session open failed :" + session);
                    // The caller hears of the failure first, then the half-opened session is
                    // closed.
                    notifyCheckFailed();
                    // 连接失败后关闭新建的session
                    newSession.close();
                }
            });
        }
    }

    private void notifyRedirected(FalconSession newSession) {
        if (callback != null) {
            // Hands over both sessions; the caller decides what happens to the old one.
            callback.onRedirected(session, newSession);
        }
    }

    private void notifyCheckFailed() {
        if (callback != null) {
            // Always passes the original session, whatever the failure reason.
            callback.onNoRedirect(session);
        }
    }
}
