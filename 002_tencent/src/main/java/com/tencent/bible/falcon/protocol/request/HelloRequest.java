/*
 * Sends a hello carrying the current time with cmd 0x1500 and subCmd 0x03 (5376_3 in HumanCmd) and
 * a timeout of 10000, twice the value HandleShakeRequest uses for the same message. A non-empty
 * reply body becomes a HelloRsp passed to sendListener with code 0. An empty body is reported as
 * error -10610 with empty text. Transport failures are logged with their code and forwarded.
 */
package com.tencent.bible.falcon.protocol.request;

import com.tencent.bible.falcon.protocol.Request;
import com.tencent.bible.falcon.protocol.Response;
import com.tencent.mtgp.proto.ProtoUtil;
import com.tencent.bible.falcon.util.log.FLog;

import serviceproxy_protos.HelloReq;
import serviceproxy_protos.HelloRsp;

/**
 * hello request
 */
public class HelloRequest extends Request {

    // ===========================================================
    // Constructors
    // ===========================================================

    public HelloRequest(long userId) {
        super(userId);

        setTimeout(10000, false);

        setCmd(0x1500);
        setSubCmd(0x03);
    }

    // ===========================================================
    // Implements / Overrides
    // ===========================================================

    @Override
    protected void onSuccess(Response response) {
        FLog.logWarn("HelloRequest", "hello success.");

        byte[] body = response.getBody();
        if (body != null && body.length > 0) {

            HelloRsp rsp = ProtoUtil.parseFrom(HelloRsp.class, body);
            if (sendListener != null) {
                sendListener.onDataSend(userId, 0, rsp);
            }
        } else {
            if (sendListener != null) {

                sendListener.onDataSendText(userId, -10610, "");
            }
        }
    }

    @Override
    protected void onFailure(int errCode, String errMsg) {
        // This log line carries errCode, unlike HandleShakeRequest's fixed failure message.
        FLog.logWarn("HelloRequest", "hello failed [errCode:" + errCode + "]");

        if (sendListener != null) {
            sendListener.onDataSendText(getUserId(), errCode, errMsg);
        }
    }

    @Override
    protected byte[] buildBody() {
        HelloReq req = new HelloReq();
        // Seconds since the epoch, truncated by integer division and cast to int.
        req.timestamp = (int) (System.currentTimeMillis() / 1000);

        return ProtoUtil.toByteArray(req);
    }
}
