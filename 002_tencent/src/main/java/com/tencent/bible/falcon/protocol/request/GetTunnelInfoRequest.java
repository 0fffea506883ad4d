/*
 * Asks for tunnel information using the stored identity and the running client's settings. The
 * constructor fixes cmd 6 with compression off, and buildBody fills a TGetTunnelInfoReq from
 * IdentityManager and FalconGlobal's client. requiresAuth returns false, so the request is marked
 * as not needing prior authentication. A non-empty reply body is parsed as TGetTunnelInfoRsp and
 * handed to sendListener with code 0, and failures pass their error code and text on unchanged.
 */
package com.tencent.bible.falcon.protocol.request;

import com.tencent.bible.falcon.id.IdentityManager;
import com.tencent.bible.falcon.ipc.Client;
import com.tencent.bible.falcon.protocol.Request;
import com.tencent.bible.falcon.protocol.Response;
import com.tencent.bible.falcon.service.FalconGlobal;
import com.tencent.mtgp.proto.ProtoUtil;
import com.tencent.bible.falcon.util.log.FLog;

import java.nio.charset.Charset;

import tunnelinfo_protos.TGetTunnelInfoReq;
import tunnelinfo_protos.TGetTunnelInfoRsp;

public class GetTunnelInfoRequest extends Request {
    private static final String LOG_TAG = GetTunnelInfoRequest.class.getSimpleName();

    // ===========================================================
    // Constructors
    // ===========================================================

    public GetTunnelInfoRequest(long userId) {
        super(userId);

        setCmd(6);
        setCompress(false);
    }

    // ===========================================================
    // Implements / Overrides
    // ===========================================================

    @Override
    protected void onSuccess(Response response) {
        // A null response or an empty body returns without telling sendListener.
        if (response == null) {
            return;
        }

        byte[] body = response.getBody();
        if (body == null || body.length <= 0) {
            return;
        }

        TGetTunnelInfoRsp rsp = ProtoUtil.parseFrom(TGetTunnelInfoRsp.class, body);

        if (sendListener != null) {
            sendListener.onDataSend(userId, 0, rsp);
        }
    }

    @Override
    protected void onFailure(int errCode, String errMsg) {
        if (null != sendListener) {
            sendListener.onDataSendText(userId, errCode, errMsg);
        }
    }

    @Override
    protected byte[] buildBody() {
        TGetTunnelInfoReq req = new TGetTunnelInfoReq();

        byte[] uuidBytes = IdentityManager.getInstance().getUuidBytes();
        byte[] sessionTicket = IdentityManager.getInstance().getSessionTicket();

        // uuid and sessionTicket are sent as a pair: if either is missing, both fields stay unset,
        // so half an identity is never sent.
        if (null != uuidBytes && sessionTicket != null) {
            req.uuid = new String(uuidBytes, Charset.forName("UTF-8"));
            req.sessionTicket = new String(sessionTicket, Charset.forName("UTF-8"));
        }

        // appId and clientType are filled whether or not the identity was present.
        Client falconClient = FalconGlobal.getClient();
        req.appId = falconClient.getAppId();
        req.clientType = falconClient.getClientType();

        // The logged length counts the characters of the decoded ticket string, not its bytes.
        FLog.logDebugIfDebug(LOG_TAG, String.format("uuid:%1$s,sessionTicket length:%2$d,appId:%3$s,clientType:%4$s",
                req.uuid,
                req.sessionTicket == null ? 0 : req.sessionTicket.length(),
                req.appId,
                req.clientType)); // 打印调试

        return ProtoUtil.toByteArray(req);
    }

    @Override
    protected boolean requiresAuth() {
        return false;
    }
}
