/*
 * Sends an empty UnBindUserReq with cmd 0x1500 and subCmd 0x41, so the userId given to the base
 * Request is the only caller-specific value. A non-empty reply body is parsed as UnBindUserRsp and
 * passed to sendListener with code 0. A null response or an empty body ends without a callback,
 * and failures forward their code and text.
 */
package com.tencent.bible.falcon.protocol.request;

import com.tencent.bible.falcon.protocol.Request;
import com.tencent.bible.falcon.protocol.Response;
import com.tencent.mtgp.proto.ProtoUtil;

import serviceproxy_protos.UnBindUserReq;
import serviceproxy_protos.UnBindUserRsp;

/**
 * 反注册用户。
 * QT 使用。
 *
 */
public class UnBindUserRequest extends Request {

    // ===========================================================
    // Constructors
    // ===========================================================

    public UnBindUserRequest(long userId) {
        super(userId);

        setCmd(0x1500);
        setSubCmd(0x41);
    }

    // ===========================================================
    // Implements / Overrides
    // ===========================================================

    @Override
    protected void onSuccess(Response response) {
        if (response == null) {
            return;
        }

        byte[] body = response.getBody();
        if (body == null || body.length <= 0) {
            return;
        }

        UnBindUserRsp rsp = ProtoUtil.parseFrom(UnBindUserRsp.class, body);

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
        // No fields are set, so the serialized message holds only defaults.
        UnBindUserReq req = new UnBindUserReq();

        return ProtoUtil.toByteArray(req);
    }


}
