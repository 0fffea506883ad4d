package com.tencent.aurora.proto;

import static org.junit.Assert.assertArrayEquals;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.tencent.qt.protocol.pb.ServiceProxyListRsp;
import org.junit.Test;
import serviceproxy_protos.QTLoginRsp;
import tunnelinfo_protos.TGetTunnelInfoRsp;

public class ProtoWireTest {

    /** A repeated int is read whether the peer wrote it packed or one value per tag. */
    @Test
    public void repeatedIntsReadPackedOrUnpacked() throws Exception {
        byte[] buf = new byte[32];
        CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(buf);
        out.writeRawVarint32(5 << 3 | 2); // serverList, packed
        out.writeRawVarint32(CodedOutputByteBufferNano.computeUInt32SizeNoTag(0x7F000001) + 1);
        out.writeUInt32NoTag(0x7F000001);
        out.writeUInt32NoTag(2);
        out.writeUInt32(5, 3); // serverList, one value
        TGetTunnelInfoRsp rsp = MessageNano.mergeFrom(new TGetTunnelInfoRsp(), buf, 0, out.position());
        assertArrayEquals(new int[] {0x7F000001, 2, 3}, rsp.serverList);

        ServiceProxyListRsp list = new ServiceProxyListRsp();
        list.serverPorts = new int[] {80, 443, 8000};
        byte[] packed = MessageNano.toByteArray(list);
        // result 0, then field 3 packed: tag 26, length 5, 80, 443 (2 bytes), 8000 (2 bytes)
        assertArrayEquals(new byte[] {8, 0, 26, 5, 80, (byte) 0xBB, 3, (byte) 0xC0, 62}, packed);
    }

    /** An empty reply body makes the client's login hang, so result 0 is still written. */
    @Test
    public void loginReplyIsNeverEmpty() {
        assertArrayEquals(new byte[] {8, 0}, MessageNano.toByteArray(new QTLoginRsp()));
    }
}
