/*
 * Builds a request that sends a user token: buildBody wraps the token in a BindUserReq and
 * serializes it, onSuccess parses a non-empty reply body as BindUserRsp and passes it to
 * sendListener with code 0, and onFailure forwards the error code and text. A null response or an
 * empty body ends onSuccess with no listener call, so the caller gets no answer in that case.
 */
package com.tencent.bible.falcon.protocol.request;

import com.tencent.bible.falcon.protocol.Request;
import com.tencent.bible.falcon.protocol.Response;
import com.tencent.mtgp.proto.ProtoUtil;
import com.tencent.bible.falcon.util.log.FLog;

import serviceproxy_protos.BindUserReq;
import serviceproxy_protos.BindUserRsp;

/**
 * 绑定帐号。
 * QT 使用。
 *
 */
public class BindUserRequest extends Request {
    private static final String LOG_TAG = BindUserRequest.class.getSimpleName();
    private byte[] userToken;

    /**
     * The user id is fixed at 0 here, and no cmd or subCmd is set in this class.
     */
    protected BindUserRequest(byte[] userToken) {
        super(0L);
        this.userToken = userToken;
    }

    @Override
    protected void onSuccess(Response response) {
        if (response == null) {
            return;
        }

        byte[] body = response.getBody();
        if (body == null || body.length <= 0) {
            return;
        }

        BindUserRsp rsp = ProtoUtil.parseFrom(BindUserRsp.class, body);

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
        BindUserReq req = new BindUserReq();

        // A null token leaves the field at the message default instead of assigning null.
        if (null != userToken) {
            req.userToken = userToken;
        }

        // Only the token's length is logged, and it is 0 when the token is unset.
        FLog.logDebugIfDebug(LOG_TAG, "req.userToken length:" + (req.userToken == null ? 0 : req.userToken.length));  // 打印调试
        return ProtoUtil.toByteArray(req);
    }

}
