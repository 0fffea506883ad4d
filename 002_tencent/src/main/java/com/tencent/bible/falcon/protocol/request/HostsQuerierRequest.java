/*
 * Asks the server for the service proxy list with cmd 0x3600 and subCmd 0x0002, listed in HumanCmd
 * as 13824_2. buildBody sends fixed type and client type codes plus the device id, and onSuccess
 * parses a non-empty body as ServiceProxyListRsp and passes it to sendListener with code 0. A null
 * response or an empty body is dropped without a listener call. Failures are logged as errors
 * tagged with the request's sequence number and then forwarded.
 */
package com.tencent.bible.falcon.protocol.request;

import com.tencent.bible.falcon.protocol.Request;
import com.tencent.bible.falcon.protocol.Response;
import com.tencent.mtgp.proto.ProtoUtil;
import com.tencent.bible.falcon.util.info.DeviceDash;
import com.tencent.bible.falcon.util.log.FLog;
import com.tencent.qt.protocol.pb.ServiceProxyListReq;
import com.tencent.qt.protocol.pb.ServiceProxyListRsp;

/**
 * 主机查询请求。
 */
public class HostsQuerierRequest extends Request {
    // ===========================================================
    // Constructors
    // ===========================================================

    public HostsQuerierRequest(long userId) {
        super(userId);

        setCmd(0x3600);
        setSubCmd(0x0002);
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

        ServiceProxyListRsp serviceproxyListResult = ProtoUtil.parseFrom(ServiceProxyListRsp.class, body);

        if (sendListener != null) {
            sendListener.onDataSend(userId, 0, serviceproxyListResult);
        }
    }

    @Override
    protected void onFailure(int errCode, String errMsg) {
        // For example, seq 7 and code -1 log as "[S:7] HostsQuerierRequest failed errCode = -1".
        FLog.logError("HostsQuerierRequest", String.format("[S:%d] ", getSeq()) + "HostsQuerierRequest failed errCode = " + errCode);

        if (null != sendListener) {
            sendListener.onDataSendText(getUserId(), errCode, errMsg);
        }
    }

    @Override
    protected byte[] buildBody() {

        ServiceProxyListReq req = new ServiceProxyListReq();

        req.type = 1001;

        // getBytes uses the platform default charset, and clientId below points at this same
        // array, not a copy.
        req.deviceId = DeviceDash.getInstance().getDeviceId().getBytes();
        req.clientType = 0x0004;

        // 复用设备 ID
        req.clientId = req.deviceId;

        return ProtoUtil.toByteArray(req);
    }
}
