// Launcher server stand-in: the TCP access server speaking falcon frames, with the plug-in's own Tea, Convert, zlib and CSHead.
package stub.launcher;

import app_protos.CSHead;

import com.google.protobuf.nano.MessageNano;
import com.tencent.aurora.proto.access_client_proto.TPackageReq;
import com.tencent.aurora.proto.access_client_proto.TPackageRsp;
import com.tencent.aurora.proto.access_client_proto.TPkgRspHead;
import com.tencent.bible.falcon.util.Convert;
import com.tencent.bible.falcon.util.Tea;
import com.tencent.bible.falcon.util.compress.CompressionFactory;
import com.tencent.bible.falcon.util.compress.ICompression;
import com.tencent.qt.protocol.pb.ServiceProxyListRsp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import serviceproxy_protos.HelloRsp;
import serviceproxy_protos.QTLoginReq;
import serviceproxy_protos.QTLoginRsp;

/**
 * Frame: [u16 total][0x06][u16 headLen][CSHead][u16 encLen][TEA(key, [u16 len][payload])][0x03];
 * payload is zlib'd when head flag has 2. Replies echo command and subCmd, carry the request's seq in acode and
 * this server's own count in seq. Any other command with subCmd 1 is the client's transfer command.
 */
final class AccessServer {

    static final int CMD_SERVICE = 0x1500;
    static final int SUB_HELLO = 0x03;
    static final int SUB_LOGIN = 0x30;
    static final int SUB_UNBIND = 0x41;
    static final int CMD_HOSTS = 0x3600;
    static final int SUB_TRANSFER = 0x01;
    /** Session login result for a user token this server did not hand out: the client logs the user out. */
    static final int LOGIN_LOGGED_OUT = 5;

    /** A non-empty encoding of a message whose only field, result (1), is 0. */
    private static final byte[] RESULT_ZERO = {0x08, 0x00};

    private final ServerSocket socket;
    private final byte[] key;
    private final Business business;
    private final Set<String> tokens;
    private final AtomicInteger connections = new AtomicInteger();
    private final AtomicInteger sent = new AtomicInteger();
    /** Each session login (bind) as "connection:userToken:result", in arrival order. */
    final List<String> binds = new CopyOnWriteArrayList<String>();
    private final ICompression zip = CompressionFactory.getCompression(CompressionFactory.METHOD.ZIP);

    /** tokens: the user tokens this server hands out at login; a session login with another one is refused. */
    AccessServer(int port, byte[] key, Business business, Set<String> tokens) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.key = key;
        this.business = business;
        this.tokens = tokens;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "access-accept");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() throws IOException {
        socket.close();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket s = socket.accept();
                final int connection = connections.incrementAndGet();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(s, connection);
                    }
                }, "access-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s, int connection) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                int total = in.readUnsignedShort();
                byte[] frame = new byte[total];
                Convert.writeShort(total, frame, 0);
                in.readFully(frame, 2, total - 2);
                byte[] reply = handle(frame, connection);
                if (reply == null) {
                    break;
                }
                out.write(reply);
                out.flush();
            }
        } catch (Exception e) {
            // connection ends
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Answers one request frame; null closes the connection. */
    byte[] handle(byte[] frame, int connection) throws Exception {
        if (frame[2] != 6 || frame[frame.length - 1] != 3) {
            return null;
        }
        int headLen = Convert.readShort(frame, 3);
        CSHead head = new CSHead();
        MessageNano.mergeFrom(head, frame, 5, headLen);
        int off = 5 + headLen;
        byte[] plain;
        if ((head.headFlag & 5) != 0) {
            int encLen = Convert.readShort(frame, off);
            byte[] enc = new byte[encLen];
            System.arraycopy(frame, off + 2, enc, 0, encLen);
            plain = new Tea().decrypt(enc, key);
            if (plain == null) {
                return null;
            }
        } else {
            plain = new byte[frame.length - off - 1];
            System.arraycopy(frame, off, plain, 0, plain.length);
        }
        boolean zipped = (head.headFlag & 2) != 0;
        byte[] payload = zipped ? zip.decompress(plain, 2, plain.length - 2) : java.util.Arrays.copyOfRange(plain, 2, plain.length);
        byte[] answer;
        if (head.command == CMD_SERVICE && head.subCmd == SUB_HELLO) {
            HelloRsp hello = new HelloRsp();
            hello.interval = 270000;
            hello.idleInterval = 900000;
            answer = MessageNano.toByteArray(hello);
        } else if (head.command == CMD_SERVICE && head.subCmd == SUB_LOGIN) {
            String token = new String(MessageNano.mergeFrom(new QTLoginReq(), payload).userToken, StandardCharsets.UTF_8);
            QTLoginRsp login = new QTLoginRsp();
            login.result = token.isEmpty() || tokens.contains(token) ? 0 : LOGIN_LOGGED_OUT;
            binds.add(connection + ":" + token + ":" + login.result);
            answer = MessageNano.toByteArray(login);
        } else if (head.command == CMD_SERVICE && head.subCmd == SUB_UNBIND) {
            answer = RESULT_ZERO;
        } else if (head.command == CMD_HOSTS) {
            ServiceProxyListRsp hosts = new ServiceProxyListRsp();
            hosts.result = 0;
            hosts.serverIps = new int[]{Convert.ipToInt("127.0.0.1")};
            hosts.serverPorts = new int[]{port()};
            answer = MessageNano.toByteArray(hosts);
        } else if (head.command != CMD_SERVICE && head.command != CMD_HOSTS && head.subCmd == SUB_TRANSFER) {
            answer = transfer(payload);
        } else {
            return reply(head, 1, new byte[0], false);
        }
        return reply(head, 0, answer, zipped);
    }

    private byte[] transfer(byte[] payload) throws Exception {
        TPackageReq req = MessageNano.mergeFrom(new TPackageReq(), payload);
        TPackageRsp rsp = new TPackageRsp();
        rsp.head = new TPkgRspHead();
        rsp.head.seq = req.head != null ? req.head.seqNo : 0;
        rsp.head.time = (int) (System.currentTimeMillis() / 1000);
        Business.Answer a;
        try {
            a = business.answer(req.head != null ? req.head.cmd : 0, req.body != null ? req.body : new byte[0]);
        } catch (Exception e) {
            a = new Business.Answer(-2, "bad request: " + e, null);
        }
        rsp.head.code = a.code;
        if (a.error != null && !a.error.isEmpty()) {
            rsp.head.errMsg = a.error.getBytes(StandardCharsets.UTF_8);
        }
        rsp.body = a.body != null ? MessageNano.toByteArray(a.body) : new byte[0];
        return MessageNano.toByteArray(rsp);
    }

    private byte[] reply(CSHead req, int result, byte[] payload, boolean zipped) throws IOException {
        CSHead head = new CSHead();
        head.command = req.command;
        head.subCmd = req.subCmd;
        head.seq = sent.incrementAndGet();
        head.acode = req.seq;
        head.result = result;
        head.headFlag = zipped ? 3 : 1;
        byte[] body = zipped ? zip.compress(payload) : payload;
        byte[] src = new byte[body.length + 2];
        Convert.writeShort(body.length, src, 0);
        System.arraycopy(body, 0, src, 2, body.length);
        byte[] enc = new Tea().encrypt(src, key);
        byte[] headData = MessageNano.toByteArray(head);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Convert.shortToBytes(0));
        out.write(6);
        out.write(Convert.shortToBytes(headData.length));
        out.write(headData);
        out.write(Convert.shortToBytes(enc.length));
        out.write(enc);
        out.write(3);
        byte[] frame = out.toByteArray();
        Convert.writeShort(frame.length, frame, 0);
        return frame;
    }
}
