/*
 * Sends a timestamped hello with cmd 0x1500 and subCmd 0x03, the pair HumanCmd lists as 5376_3,
 * and sets the timeout to 5000 through setTimeout. Both outcomes are logged as warnings. A reply
 * with a body is parsed as HelloRsp and passed to sendListener with code 0, while an empty body is
 * reported as error -10610 with empty text. HelloRequest sends the same message with a timeout of
 * 10000.
 */
package com.tencent.bible.falcon.protocol.request;

import com.tencent.bible.falcon.protocol.Request;
import com.tencent.bible.falcon.protocol.Response;
import com.tencent.mtgp.proto.ProtoUtil;
import com.tencent.bible.falcon.util.log.FLog;

import serviceproxy_protos.HelloReq;
import serviceproxy_protos.HelloRsp;

/**
 * 握手协议
 *
 */
public class HandleShakeRequest extends Request {

    // ===========================================================
    // Constructors
    // ===========================================================

    public HandleShakeRequest(long userId) {
        super(userId);

        setTimeout(5000, false);

        setCmd(0x1500);
        setSubCmd(0x03);
    }

    // ===========================================================
    // Implements / Overrides
    // ===========================================================

    @Override
    protected void onSuccess(Response response) {
        FLog.logWarn("HandleShakeRequest", "handle shake success.");

        byte[] body = response.getBody();
        if (body != null && body.length > 0) {

            HelloRsp rsp = ProtoUtil.parseFrom(HelloRsp.class, body);
            if (sendListener != null) {
                sendListener.onDataSend(userId, 0, rsp);
            }
        } else {
            if (sendListener != null) {

                // An empty reply is still reported, so a listener gets an answer even when no
                // HelloRsp can be built.
                sendListener.onDataSendText(userId, -10610, "");
            }
        }
    }

    @Override
    protected void onFailure(int errCode, String errMsg) {
        FLog.logWarn("HandleShakeRequest", "handle shake failed.");

        if (sendListener != null) {
            sendListener.onDataSendText(getUserId(), errCode, errMsg);
        }
    }

    @Override
    protected byte[] buildBody() {
        HelloReq req = new HelloReq();

        // The current time in whole seconds, narrowed to int; for example, 12,345 ms becomes 12.
        req.timestamp = (int) (System.currentTimeMillis() / 1000);

        return ProtoUtil.toByteArray(req);
    }
}
