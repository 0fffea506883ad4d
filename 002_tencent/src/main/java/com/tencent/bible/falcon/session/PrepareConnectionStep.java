/*
 * Ensures credentials and a server list exist before a connection is opened. prepare fails at once
 * when the network is down. Otherwise it fetches tunnel info over HTTPS and calls onPrepared(true)
 * after the identity and server list are updated. With a valid cached token, UUID and recent IP it
 * calls onPrepared(false) at once and refreshes an expiring token with no callback. A failed fetch
 * is retried once after 100 ms before the error reaches the callback and, unless the network was
 * unavailable, is reported.
 */
package com.tencent.bible.falcon.session;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.falcon.config.IpInfo;
import com.tencent.bible.falcon.config.ServerListManager;
import com.tencent.bible.falcon.id.IdentityManager;
import com.tencent.bible.falcon.id.TokenInfo;
import com.tencent.bible.falcon.network.HttpsClient;
import com.tencent.bible.falcon.protocol.OnDataSendListener;
import com.tencent.bible.falcon.protocol.request.GetTunnelInfoRequest;
import com.tencent.bible.falcon.pulse.PulseFeeling;
import com.tencent.bible.falcon.report.FalconReporter;
import com.tencent.bible.falcon.report.ReportData;
import com.tencent.bible.falcon.util.CommonTaskThread;
import com.tencent.bible.falcon.util.info.Device;
import com.tencent.bible.falcon.util.log.FLog;

import tunnelinfo_protos.TGetTunnelInfoRsp;

public class PrepareConnectionStep {

    public interface PrepareConnectionCallback {
        void onPrepared(boolean requestSent);

        void onFailed(int code);
    }

    private static final String TAG = "Session.PrepareConnection";

    private static final int ERROR_TCP_NETWORK_UNAVAILABLE = -10519;
    private static final int ERROR_TCP_SEND_GET_TOKEN_REQUEST_FAILED = -10613;
    private static final int PULSE_EVENT_HTTPS_FAIL = 6;

    /**
     * Per instance, so each PrepareConnectionStep retries a failed fetch at most once, including
     * background refreshes.
     */
    private boolean firstAttempt = true;
    private PrepareConnectionCallback callback;

    public PrepareConnectionStep(PrepareConnectionCallback callback) {
        this.callback = callback;
    }

    /**
     * token、uuid、recentIp均可用时，无需发送auth request
     *
     * @return true:需要发送auth request
     */
    private boolean needsAuthRequest() {

        boolean needAuth = true;

        TokenInfo tokenInfo = IdentityManager.getInstance().getTokenInfo();
        // This check uses isExpired while isTokenExpired uses isExpiringSoon, so a token can allow
        // the cache here and still trigger a refresh in prepare.
        if (tokenInfo != null && !tokenInfo.isExpired()) {
            byte[] uuid = IdentityManager.getInstance().getUuidBytes();
            if (uuid != null && uuid.length != 0) {
                IpInfo recentIp = ServerListManager.getInstance().getRecentlyIp();
                if (recentIp == null) {
                    FLog.logVerbose(TAG, "Cannot find valid recent ip.");
                } else {
                    //本地缓存的鉴权信息可用，可以先进行建联，后进行auth request
                    FLog.logWarn(TAG, "uuid:" + new String(uuid) + ",recent ipInfo:" + recentIp);
                    needAuth = false;
                }
            } else {
                FLog.logVerbose(TAG, "Cannot find valid uuid.");
            }
        } else {
            FLog.logVerbose(TAG, "Cannot find valid token or token will expired soon.");
        }

        return needAuth;
    }

    /**
     * @return true:token过期或即将过期
     */
    private boolean isTokenExpired() {
        TokenInfo tokenInfo = IdentityManager.getInstance().getTokenInfo();
        if (tokenInfo == null || tokenInfo.isExpiringSoon()) {
            return true;
        }

        return false;
    }

    /**
     * A null callback marks a background refresh: the report key changes and neither success nor
     * failure is forwarded to anyone.
     */
    private void requestTunnelToken(final PrepareConnectionCallback resultCallback) {

        String reportKey = resultCallback == null ? "https_refresh_token" : "https_get_token";
        FLog.logWarn(TAG, "request tunnel token:" + reportKey);

        final ReportData reportData = new ReportData(reportKey);
        GetTunnelInfoRequest request = new GetTunnelInfoRequest(IdentityManager.getInstance().getAccountId());
        OnDataSendListener listener = new OnDataSendListener() {
            @Override
            public void onDataSend(long id, int code, Object result) {
                // A null result goes down the failure path with code -10610 and an empty message.
                if (result == null) {
                    onDataSendText(id, -10610, "");
                    return;
                }
                FLog.logWarn(TAG, "onDataSendSuccess.");
                // On success the report is sent right away; on failure it waits for the second
                // attempt and is skipped for network-unavailable codes.
                reportData.reportType = code;
                reportData.markEnd();
                FalconReporter.report(reportData);
                TGetTunnelInfoRsp rsp = (TGetTunnelInfoRsp) result;
                onTunnelTokenReceived(rsp, resultCallback);
            }

            @Override
            public void onDataSendText(long id, int code, String message) {
                FLog.logWarn(TAG, "onDataSendFailed.");
                reportData.reportType = code;
                reportData.markEnd();
                onTunnelTokenFailed(resultCallback, reportData, message);
            }
        };
        request.setSendListener(listener);
        HttpsClient.post(ServerListManager.getInstance().getWebUrl(), request);
    }

    private void refreshTunnelToken() {
        requestTunnelToken(null);
    }

    private void onTunnelTokenReceived(final TGetTunnelInfoRsp tGetTunnelInfoRsp, final PrepareConnectionCallback resultCallback) {
        FLog.logWarn(TAG, "onRequestTunnelTokenSuccess callback:" + resultCallback);
        // The identity update, server list update and onPrepared(true) run in order in one task,
        // so the next step sees the new token and servers.
        CommonTaskThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                IdentityManager.getInstance().onTunnelInfoUpdate(tGetTunnelInfoRsp);
                ServerListManager.getInstance().updateServerList(tGetTunnelInfoRsp.serverList, tGetTunnelInfoRsp.portList);
                if (resultCallback != null) {
                    resultCallback.onPrepared(true);
                }
            }
        });
    }

    private void onTunnelTokenFailed(final PrepareConnectionCallback resultCallback, final ReportData reportData, final String data) {

        FLog.logWarn(TAG, "onRequestTunnelTokenFail:" + (reportData != null ? reportData.getEventName() : ""));

        // Example: the first failure schedules the same request 100 ms later with the same
        // callback; a second failure sends -10613 to the callback.
        if (firstAttempt) {
            firstAttempt = false;
            CommonTaskThread.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestTunnelToken(resultCallback);
                }
            }, 100L);
        } else {
            if (resultCallback != null) {
                resultCallback.onFailed(ERROR_TCP_SEND_GET_TOKEN_REQUEST_FAILED);
            }

            // Network-unavailable failures skip both the report and the pulse event.
            if (reportData != null && reportData.reportType != ERROR_TCP_NETWORK_UNAVAILABLE) {
                FalconReporter.report(reportData);

                String eventDesc = String.format("HTTPS FAIL-net:%1$s.(code:%2$s, msg:%3$s)",
                        Boolean.valueOf(Device.Network.isAvailable()),
                        String.valueOf(reportData.reportType),
                        data);
                PulseFeeling.requestFeeling(Global.getContext(), PULSE_EVENT_HTTPS_FAIL, eventDesc);
            }
        }
    }

    public void prepare() {
        if (!Device.Network.isAvailable()) {
            FLog.logWarn(TAG, "network is unavailable.");
            callback.onFailed(ERROR_TCP_NETWORK_UNAVAILABLE);
            return;
        }

        if (needsAuthRequest()) {
            requestTunnelToken(callback);
        } else {
            FLog.logWarn(TAG, "All cache(token 、uuid and recent ip) are prepared , not need to send auth request.");

            //所有鉴权信息已经准备好，不需要发送鉴权请求
            if (callback != null) {
                // onPrepared(false) runs before any refresh starts, so connecting goes ahead on
                // the cached token while a new one is fetched.
                callback.onPrepared(false);
            }

            // 由于token已过期或即将过期，需要通过auth request进行刷新
            if (isTokenExpired()) {
                refreshTunnelToken();
            }
        }
    }
}
