package com.tencent.bible.falcon.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app_protos.CSHead;

import org.robolectric.RuntimeEnvironment;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.falcon.id.TokenInfo;
import com.tencent.bible.falcon.lite.LiteClient;
import com.tencent.bible.falcon.protocol.request.TransferRequest;
import com.tencent.bible.falcon.service.FalconGlobal;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    private final TokenInfo token = new TokenInfo();

    @Before
    public void setUp() {
        Global.setContext(RuntimeEnvironment.getApplication());
        LiteClient client = new LiteClient();
        client.setAppUin(7);
        client.setTransferCmd(0x4100);
        FalconGlobal.setClient(client);
        token.sessionKey = "0123456789abcdef".getBytes();
    }

    private byte[] frame(byte[] payload, boolean zip) {
        TransferRequest r = new TransferRequest(42L, payload, 2101, zip, 20000, null);
        r.setTokenInfo(token);
        return r.buildSendBuffer();
    }

    @Test
    public void transferFrameParsesBackToItsHeadAndPayload() throws Exception {
        byte[] payload = "card list page 0 card list page 0".getBytes();
        for (boolean zip : new boolean[]{false, true}) {
            byte[] f = frame(payload, zip);
            assertEquals(f.length, ((f[0] & 0xff) << 8) | (f[1] & 0xff));
            Parser p = new Parser(f);
            CSHead head = p.parseHead();
            assertEquals(0x4100, head.command);
            assertEquals(7, head.appId);
            assertEquals(zip ? 3 : 1, head.headFlag);
            assertArrayEquals(payload, p.decodeBody(token));
        }
    }

    @Test
    public void packageBufferJoinsSplitFramesAndRejectsHttp() throws Exception {
        final List<byte[]> got = new ArrayList<byte[]>();
        PackageBuffer buffer = new PackageBuffer(new PackageBufferSink() {
            @Override
            public boolean onPacketReceived(byte[] data) {
                got.add(data);
                return true;
            }

            @Override
            public boolean onPacketFinished(int seq) {
                return true;
            }
        }, 65536);
        byte[] a = frame("first".getBytes(), false);
        byte[] b = frame("second".getBytes(), true);
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        int cut = a.length + 3;
        buffer.onReceive(java.util.Arrays.copyOfRange(both, 0, cut));
        assertEquals(1, got.size());
        buffer.onReceive(java.util.Arrays.copyOfRange(both, cut, both.length));
        assertEquals(2, got.size());
        assertArrayEquals(b, got.get(1));
        try {
            buffer.onReceive("HTTP/1.1 400 Bad Request\r\n".getBytes());
            fail();
        } catch (PackageParseExecption e) {
            assertEquals(-10517, e.errCode);
        }
    }
}
