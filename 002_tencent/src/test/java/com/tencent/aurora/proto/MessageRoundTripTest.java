package com.tencent.aurora.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app_protos.CSHead;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.tencent.aurora.proto.access_client_proto.TPackageReq;
import com.tencent.aurora.proto.access_client_proto.TPackageRsp;
import com.tencent.aurora.proto.launcher_proto.*;
import com.tencent.aurora.proto.tgpmobile_proto.*;
import com.tencent.qt.protocol.pb.ServiceProxyListReq;
import com.tencent.qt.protocol.pb.ServiceProxyListRsp;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import serviceproxy_protos.*;
import tunnelinfo_protos.TGetTunnelInfoReq;
import tunnelinfo_protos.TGetTunnelInfoRsp;

/**
 * Every request and reply the jobs send, with every field (nested messages and repeated fields
 * included) set to a value other than its default: written with toByteArray and parsed back, each
 * field must come back as it went out, and fields the message doesn't know are skipped.
 */
@RunWith(Parameterized.class)
public class MessageRoundTripTest {

    @Parameterized.Parameters(name = "{0}")
    public static Collection<Object[]> messages() {
        Class<?>[] classes = {
                CSHead.class, TPackageReq.class, TPackageRsp.class,
                HelloReq.class, HelloRsp.class, QTLoginReq.class, QTLoginRsp.class,
                BindUserReq.class, UnBindUserReq.class, UnBindUserRsp.class, PushNotify.class,
                TGetTunnelInfoReq.class, TGetTunnelInfoRsp.class, ServiceProxyListReq.class, ServiceProxyListRsp.class,
                TBodyLoginBy3rdAccountReq.class, TBodyLoginBy3rdAccountRsp.class, TWeChatLoginInfo.class, TOpenQQLoginInfo.class,
                TGetCardReddotReq.class, TGetCardReddotRsp.class, TGetCardListByPageReq.class, TGetCardListByPageRsp.class,
                THideCardReq.class, THideCardRsp.class, TGetLauncherArticleDetailReq.class, TGetLauncherArticleDetailRsp.class,
                TGetWidgetAndSwitchReq.class, TGetWidgetAndSwitchRsp.class, TGetWidgetReddotBatchReq.class, TGetWidgetReddotBatchRsp.class,
                TQueryGameZoneReq.class, TQueryGameZoneRsp.class, TQueryRoleReq.class, TQueryRoleRsp.class,
                TQueryRoleExReq.class, TQueryRoleExRsp.class, TDeliverGiftGroupReq.class, TDeliverGiftGroupRsp.class,
                TOssReportLogicReq.class,
        };
        Object[][] params = new Object[classes.length][];
        for (int i = 0; i < classes.length; i++) {
            params[i] = new Object[] {classes[i].getSimpleName(), classes[i]};
        }
        return Arrays.asList(params);
    }

    private final Class<? extends MessageNano> type;
    private int counter;

    public MessageRoundTripTest(String name, Class<? extends MessageNano> type) {
        this.type = type;
    }

    @Test
    public void everyFieldComesBackAndUnknownFieldsAreSkipped() throws Exception {
        MessageNano sent = fill(type, 0);
        byte[] known = MessageNano.toByteArray(sent);
        // Fields of every wire type that the message doesn't know, as a newer peer might send.
        byte[] extra = new byte[64];
        CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(extra);
        out.writeInt64(1001, -5L);
        out.writeFixed32(1002, 7);
        out.writeFixed64(1003, 8L);
        out.writeString(1004, "later field");
        byte[] bytes = Arrays.copyOf(known, known.length + out.position());
        System.arraycopy(extra, 0, bytes, known.length, out.position());

        MessageNano parsed = MessageNano.mergeFrom(type.newInstance(), bytes);
        // toString prints every public field, nested messages and array elements included.
        assertEquals(sent.toString(), parsed.toString());
        assertArrayEquals(known, MessageNano.toByteArray(parsed));
    }

    private MessageNano fill(Class<?> cls, int depth) throws Exception {
        MessageNano msg = (MessageNano) cls.newInstance();
        for (Field f : cls.getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            Class<?> t = f.getType();
            if (t.isArray() && t != byte[].class) {
                Class<?> e = t.getComponentType();
                if (MessageNano.class.isAssignableFrom(e) && depth > 2) {
                    continue;
                }
                Object array = Array.newInstance(e, 2);
                for (int i = 0; i < 2; i++) {
                    Array.set(array, i, value(e, depth));
                }
                f.set(msg, array);
            } else if (f.getName().equals("showType") || (cls == LauncherArticleBlock.class && f.getName().equals("type"))) {
                f.set(msg, 2); // enum fields: the parser keeps only 1 and 2
            } else if (!MessageNano.class.isAssignableFrom(t) || depth <= 2) {
                f.set(msg, value(t, depth));
            }
        }
        return msg;
    }

    private Object value(Class<?> t, int depth) throws Exception {
        int n = ++counter;
        if (t == int.class) return n;
        if (t == long.class) return 0x100000000L + n;
        if (t == boolean.class) return true;
        if (t == String.class) return "v" + n;
        if (t == byte[].class) return new byte[] {(byte) n, -1, 0};
        return fill(t, depth + 1);
    }
}
