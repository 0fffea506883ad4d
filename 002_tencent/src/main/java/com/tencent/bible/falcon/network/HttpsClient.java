/*
 * Sends a Request to a server as an HTTPS POST and delivers the outcome through the request's own
 * callbacks. post queues the work on CommonTaskThread. There, openConnection builds a connection
 * with a fresh SSLContext, writeBody sends the command and the Base64 request buffer as a
 * form-style string, and handleResponse reads a JSON reply whose "item.rsp" field carries the
 * Base64 response body. No network, any exception, or a reply without "ret" 0 and an "item" all
 * end in Request.onError. A static block makes NoSSLv3Factory the process-wide default HTTPS
 * socket factory, though each connection here sets its own factory from createSslContext.
 */
package com.tencent.bible.falcon.network;

import android.util.Base64;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.falcon.data.ErrorConst;
import com.tencent.bible.falcon.protocol.Request;
import com.tencent.bible.falcon.protocol.Response;
import com.tencent.bible.falcon.util.CommonTaskThread;
import com.tencent.bible.falcon.util.info.Device;
import com.tencent.bible.falcon.util.log.FLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * https 模块
 */
public class HttpsClient {
    private static final String TAG = HttpsClient.class.getSimpleName();
    /**
     * Nothing here changes it, so the custom certificate path is taken only when the
     * falcon.gateway.cert property is set.
     */
    private static boolean useCustomCert = false;

    /* 使用 NoSSLv3Factory */
    static {
        // Applies to every HttpsURLConnection in the process that does not set its own factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(new NoSSLv3Factory());
    }

    /**
     * the request will be post to the server directly.
     *
     * @param url 服务器地址
     * @param request 请求
     */
    public static void post(final String url, final Request request) {
        if (request == null) {
            FLog.error(TAG, "return post request as the empty request info.");
            return;
        }
        FLog.debug(TAG, String.format("post >> url:%1$s, cmd:%2$s", url, request.getCmd()));
        // Runs on CommonTaskThread and returns at once. The outcome arrives only through
        // onResponse or onError.
        CommonTaskThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // When offline, the request fails with the network-unavailable code and an
                    // empty message, and no connection is opened.
                    if (!Device.Network.isAvailable()) {
                        request.onError(ErrorConst.ERROR_MESSAGE_NETWORK_UNAVAILABLE, "");
                        return;
                    }
                    HttpsURLConnection connection = openConnection(url);
                    // The body must be written before getInputStream, which sends the request and
                    // waits for the reply.
                    writeBody(request.getCmd(), connection, request.buildSendBuffer());
                    // 发送数据
                    connection.connect();
                    // 处理结果
                    handleResponse(connection.getInputStream(), request);
                } catch (Exception e) {
                    FLog.info(TAG, e.getMessage(), e);
                    if (request != null) {
                        // Exceptions from any step map to an error code through
                        // ErrorConst.getErrorCode, including the IOException that getInputStream
                        // throws on an HTTP error status.
                        final int errcode = ErrorConst.getErrorCode(e);
                        request.onError(errcode, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 处理应答数据
     *
     * @param is 应答数据流
     * @param req 请求
     */
    private static void handleResponse(InputStream is, Request req) {
        // A null body means "ret" was not 0 or "item" was missing; that case and any exception
        // while reading both report -10517. Receive and finish times are both set after the whole
        // body has been read.
        try {
            // 解析应答数据包→服务器下发包
            byte[] response = readBody(is);
            if (response != null) {
                req.setRecvTime(System.currentTimeMillis());
                req.setFinishTime(System.currentTimeMillis());
                // 调用请求通知函数
                if (req.isNeedResponse()) {
                    // The Response gets null as its first argument and only the decoded body.
                    req.onResponse(new Response(null, response));
                } else {
                    FLog.info(TAG,
                            String.format("[S:%1$s] [C:%2$s] ", req.getSeq(), req.getCmd()) + " request not need response.");
                }
            } else {
                FLog.warn(TAG, "handleResponse : null response.");
                String error = "null response";
                req.onError(-10517, error);
            }
        } catch (Exception e) {
            FLog.info(TAG, e.getMessage(), e);
            req.onError(-10517, e != null ? e.getMessage() : "");
        }
    }

    /**
     * readLine drops line breaks and the lines are joined without them; a JSON reply still parses
     * because raw line breaks can only appear between its tokens.
     */
    private static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    /**
     * 获取回包数据，将回包中的 base64 数据解码成字节数组
     *
     * @param is 来自服务器的回包
     * @return base64 解码后的回包实体
     * @throws IOException
     * @throws JSONException
     */
    private static byte[] readBody(InputStream is) throws IOException, JSONException {
        // Example: {"ret":0,"item":{"rsp":"AQI="}} decodes to the bytes {1, 2}. A missing "ret"
        // defaults to -1 and gives null, while a missing "rsp" decodes as "" to an empty array
        // rather than null.
        JSONObject resObj = new JSONObject(readStream(is));
        FLog.debug(TAG, "checkAndReadResponse responseJson:" + resObj);
        int ret = resObj.optInt("ret", -1);
        JSONObject item = resObj.optJSONObject("item");
        if (item != null && ret == 0) {
            String body = item.optString("rsp");
            return Base64.decode(body, Base64.NO_WRAP);
        }
        return null;
    }

    /**
     * 构建连接
     *
     * @param url 服务器地址
     * @return 连接对象
     * @throws IOException
     */
    private static HttpsURLConnection openConnection(String url) throws IOException {
        // Each call builds a new SSLContext; connect and read timeouts are both 7000 ms, and the
        // method is POST with output enabled.
        URL con = new URL(url);
        SSLContext sslContext = createSslContext();
        HttpsURLConnection httpsCon = (HttpsURLConnection) con.openConnection();
        httpsCon.setSSLSocketFactory(sslContext.getSocketFactory());
        httpsCon.setReadTimeout(7000);
        httpsCon.setConnectTimeout(7000);
        httpsCon.setRequestMethod("POST");
        httpsCon.setDoOutput(true);
        return httpsCon;
    }

    /**
     * 写入数据
     *
     * @param cmd 命令字
     * @param con 连接对象
     * @param body 消息体
     * @throws IOException
     */
    private static void writeBody(int cmd, HttpsURLConnection con, byte[] body) throws IOException {
        // Example: cmd 100 with body {1, 2} writes L-Cmd=100&Req-Body={"req":"AQI="}; a null or
        // empty body writes an empty "req" value. Closing the writer also closes the connection's
        // output stream.
        if (con != null) {
            String reqBodyJson = null;
            if (body != null && body.length > 0) {
                reqBodyJson = Base64.encodeToString(body, Base64.NO_WRAP);
            } else {
                reqBodyJson = "";
            }
            String str = String.format("L-Cmd=%1$s&Req-Body={\"req\":\"%2$s\"}", cmd, reqBodyJson);
            FLog.debug(TAG, "https format body:" + str);
            OutputStream os = con.getOutputStream();
            OutputStreamWriter writer = new OutputStreamWriter(os, Charset.forName("UTF-8"));
            writer.write(str);
            writer.flush();
            writer.close();
        }
    }

    /**
     * 创建连接上下文
     *
     * @return 上下文
     * @throws IOException
     */
    private static SSLContext createSslContext() throws IOException {
        // Asks for a TLSv1.2 context; any failure is rethrown as an IOException that carries only
        // the original message.
        try {
            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            // The custom path loads the asset certificate, or the file named by the system
            // property falcon.gateway.cert, into an in-memory PKCS12 store. That store backs both
            // the key managers and the trust managers.
            String certFile = System.getProperty("falcon.gateway.cert");
            if (useCustomCert || certFile != null) {
                InputStream inputStream = certFile != null ? new java.io.FileInputStream(certFile) : Global.getAssets().open("mtgp.cer");
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                Certificate certificate = certificateFactory.generateCertificate(inputStream);
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                keyStore.load(null, null);
                keyStore.setCertificateEntry("trust", certificate);
                // The store holds only a certificate entry and no private key, so these key
                // managers offer no client certificate.
                KeyManagerFactory keyManagerFactory = KeyManagerFactory
                        .getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(keyStore, null);
                TrustManagerFactory trustManagerFactory = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Server certificates must chain to the single loaded certificate.
                trustManagerFactory.init(keyStore);
                sc.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(),
                        new SecureRandom());
            } else {
                // Null arguments make the context use the platform's default key managers, trust
                // managers and randomness.
                sc.init(null, null, null);
            }
            return sc;
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }
}
