/*
 * Builds the login request with cmd 0x1500 and subCmd 0x30, which is 5376_48 in HumanCmd's table.
 * buildBody reads the device id from DeviceDash and the uuid and account key from IdentityManager,
 * and sends the key as userToken. usesAuthKey returns true, which tells the base Request that this
 * request uses the auth key. A non-empty reply body is parsed as QTLoginRsp and passed to
 * sendListener with code 0. Null or empty replies produce no callback, and failures are forwarded
 * unchanged.
 */
package com.tencent.bible.falcon.protocol.request;

import com.tencent.bible.falcon.id.IdentityManager;
import com.tencent.bible.falcon.protocol.Request;
import com.tencent.bible.falcon.protocol.Response;
import com.tencent.mtgp.proto.ProtoUtil;
import com.tencent.bible.falcon.util.info.DeviceDash;
import com.tencent.bible.falcon.util.log.FLog;

import serviceproxy_protos.QTLoginReq;
import serviceproxy_protos.QTLoginRsp;

/**
 * 登录协议。
 * QT 使用。
 *
 */
public class LoginRequest extends Request {

    private static final String LOG_TAG = LoginRequest.class.getSimpleName();

    // ===========================================================
    // Constructors
    // ===========================================================

    public LoginRequest(long userId) {
        super(userId);

        setCmd(0x1500);
        setSubCmd(0x30);

    } // LoginRequest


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

        QTLoginRsp rsp = ProtoUtil.parseFrom(QTLoginRsp.class, body);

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
        QTLoginReq request = new QTLoginReq();

        // The device id string is encoded with the platform default charset.
        request.deviceId = DeviceDash.getInstance().getDeviceId().getBytes();

        byte[] uuidBytes = IdentityManager.getInstance().getUuidBytes();
        // A missing uuid or key leaves the matching field at the message default instead of
        // setting it to null.
        if (null != uuidBytes) {
            request.uuid = uuidBytes;
        }

        byte[] userToken = IdentityManager.getInstance().getAccountKey();
        if (null != userToken) {
            request.userToken = userToken;
        }

        FLog.logDebugIfDebug(LOG_TAG, "uuid:" + new String(request.uuid) + ",userToken length:" + (request.userToken == null ? 0 : request.userToken.length));  // 打印调试
        return ProtoUtil.toByteArray(request);
    }

    @Override
    protected boolean usesAuthKey() {
        return true;
    }
}
