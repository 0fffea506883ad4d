/*
 * Wraps a command's protobuf body in a TPackageReq whose header carries the command, app version,
 * app info, login credentials, device, network and channel data, taken from NetworkDependence and
 * the device. Subclasses supply the body through buildBody and the body type through
 * getBodyResponseClass. buildMessage and getResponseClass are final, so every subclass uses the
 * same envelope. On the way back, parseMessage copies the header code and message into the
 * response, builds a fallback error text when the server sends none, and then decodes the body.
 * reportStat forwards timing and sizes to the registered reporter.
 */
package com.tencent.mtgp.network.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.tencent.aurora.proto.access_client_proto.TPackageReq;
import com.tencent.aurora.proto.access_client_proto.TPackageRsp;
import com.tencent.aurora.proto.access_client_proto.TPkgReqHead;
import com.tencent.bible.utils.DeviceUtil;
import com.tencent.bible.utils.NetworkUtil;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.mtgp.network.ClientCode;
import com.tencent.mtgp.network.dependence.IAppInfo;
import com.tencent.mtgp.network.dependence.ILoginManager;
import com.tencent.mtgp.network.dependence.IPrototolReporter;
import com.tencent.mtgp.network.dependence.NetworkDependence;
import com.tencent.mtgp.proto.ProtoUtil;

public abstract class BibleProtocolRequest extends ProtoBuffRequest {
    /**
     * Built once from OS build values and shared by every request; it needs no context.
     */
    private static String deviceInfo;
    private Context context;
    /**
     * Read from the package manager by the first constructor call that succeeds. It stays null,
     * and the header field stays unset, if the lookup throws or versionName is null.
     */
    private static volatile String appVersion;

    public BibleProtocolRequest(Context context, int cmd) {
        super(cmd);
        this.context = context;

        if (appVersion == null) {
            try {
                Context applicationContext = context.getApplicationContext();
                String currentVersion = applicationContext.getPackageManager()
                        .getPackageInfo(applicationContext.getPackageName(), 0).versionName;
                if (currentVersion != null) {
                    appVersion = currentVersion;
                }
            } catch (Exception e) {
                LogUtil.error("BibleProtocolRequest", e.getMessage(), e);
            }
        }

        if (deviceInfo == null) {
            // On API level 30, for example, this yields apiLevel=30&brand=<brand>&model=<model>.
            deviceInfo = String.format("apiLevel=%d&brand=%s&model=%s",
                    Build.VERSION.SDK_INT,
                    Build.BRAND,
                    Build.MODEL);
        }
    }

    /**
     * 默认实现，获取应用信息
     */
    protected IAppInfo getAppInfo() {
        // Subclasses can override this to send other platform or key values; when it returns null,
        // those header fields stay unset.
        return NetworkDependence.getInstance().getAppInfo();
    }

    @Override
    public final MessageNano buildMessage() {
        TPackageReq req = new TPackageReq();
        TPkgReqHead reqHead = new TPkgReqHead();
        // 命令号
        reqHead.cmd = getCmd();
        // 请求方版本号
        if (appVersion != null) {
            reqHead.appVersion = appVersion.getBytes();
        }

        // 平台与应用信息
        IAppInfo appInfo = getAppInfo();
        if (appInfo != null) {
            reqHead.platform = appInfo.getPlatform();
            reqHead.appKey = appInfo.getAppKey().getBytes();
            reqHead.appVersionCode = appInfo.getAppVersionCode();
        }

        // 登录信息与识别信息
        NetworkDependence dependence = NetworkDependence.getInstance();
        ILoginManager loginManager = dependence.getLoginManager();
        // Without a registered login manager, the request goes out with no UIN, key or token.
        if (loginManager != null) {
            // 当前登录用户
            reqHead.loginUin = loginManager.getLoginUin();
            // 当前登录用户的登录密钥
            byte[] loginKey = loginManager.getLoginKey();
            if (loginKey != null) {
                reqHead.loginKey = loginKey;
            }

            // 当前登录用户的token
            String loginToken = loginManager.getLoginToken();
            // Empty tokens are skipped, so the field is set only when a token is present.
            if (!TextUtils.isEmpty(loginToken)) {
                reqHead.loginToken = loginToken.getBytes();
            }
        }

        // 获取设备Id
        String deviceId = DeviceUtil.getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            reqHead.deviceId = deviceId.getBytes();
        }

        // 设备信息
        if (deviceInfo != null) {
            reqHead.deviceInfo = deviceInfo.getBytes();
        }

        String networkInfo = NetworkUtil.getNetworkInfo(context);
        if (!TextUtils.isEmpty(networkInfo)) {
            reqHead.networkInfo = networkInfo.getBytes();
        }

        // 获取渠道Id
        String appChannel = NetworkDependence.getInstance().getAppChannel();
        if (!TextUtils.isEmpty(appChannel)) {
            reqHead.appChannel = appChannel.getBytes();
        }

        req.head = reqHead;
        // A null result from toByteArray is replaced by an empty array, so req.body is never null.
        byte[] body = ProtoUtil.toByteArray(buildBody());
        if (body == null) {
            body = new byte[0];
        }
        req.body = body;
        return req;
    }

    @Override
    protected void reportStat(int resultCode, String cmdId, String summary) {
        // 结果码为 -1 时不上报
        if (resultCode == -1) {
            return;
        }
        try {
            // responseTime stays 0 until onResponseReceived runs, which makes this difference
            // negative; the fallback then measures from creation to now.
            long cost = responseTime - createTime;
            if (cost < 0) {
                cost = System.currentTimeMillis() - createTime;
            }

            IPrototolReporter reportor = NetworkDependence.getInstance().getProtocolReporter();
            if (reportor != null) {
                reportor.report(resultCode, cmdId, cost, requestSize, responseSize, summary);
            }
        } catch (Exception e) {
            LogUtil.error("ProtocolRequest", e.getMessage(), e);
        }
    }

    @Override
    protected void onParsed(ProtocolResponse response) {
    }

    @Override
    public final Class<? extends MessageNano> getResponseClass() {
        return TPackageRsp.class;
    }

    @Override
    protected void parseMessage(MessageNano message, ProtocolResponse response) {
        // ProtoBuffRequest passes null here when decoding the envelope failed; the else branch
        // below handles that case.
        TPackageRsp rsp = (TPackageRsp) message;
        String errMsg = "";
        if (rsp != null) {
            if (rsp.head != null) {
                response.setCode(rsp.head.code);
                if (rsp.head.errMsg != null) {
                    errMsg = new String(rsp.head.errMsg);
                }
                // A non-zero code with no server text gets a message built from cmd and code, and
                // server text is reformatted with the same values. Code 0 with no text leaves the
                // message empty.
                if (TextUtils.isEmpty(errMsg) && rsp.head.code != 0) {
                    errMsg = ClientCode.getErrorStringWithDebugInfo(getCmd(), rsp.head.code);
                } else if (!TextUtils.isEmpty(errMsg)) {
                    errMsg = ClientCode.formatErrorString(errMsg, getCmd(), rsp.head.code);
                }

                response.setMessage(errMsg);
            } else {
                // 缺少返回包头
                response.setCode(-1004);
                response.setMessage(ClientCode.getErrorStringWithDebugInfo(getCmd(), -1004));
            }

            // The body is decoded even when the header reported an error code; a subclass that
            // returns null here leaves data unset.
            Class<? extends MessageNano> classType = getBodyResponseClass();

            if (classType != null) {
                try {
                    // A decode failure overrides the code the header set, so the listener sees the
                    // client error instead.
                    Object object = ProtoUtil.parseFrom(classType, rsp.body);
                    response.setData(object);
                } catch (Exception e) {
                    LogUtil.error("ProtocolRequest", e.getMessage(), e);
                    response.setCode(-1005); // 客户端解析错误
                    response.setMessage(ClientCode.getErrorStringWithDebugInfo(getCmd(), -1005));
                }
            }
        } else {
            // 返回包解析失败
            response.setCode(-1002);
            response.setMessage(ClientCode.getErrorStringWithDebugInfo(getCmd(), -1002));
        }
    }

    protected abstract Class<? extends MessageNano> getBodyResponseClass();

    protected abstract MessageNano buildBody();

    public static final long getAppUin() {
        // Static shortcut to the registered app UIN; it is 0 when none is set.
        return NetworkDependence.getInstance().getAppUin();
    }
}
