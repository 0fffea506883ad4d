package stub.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.tencent.aurora.proto.launcher_proto.TGetCardListByPageReq;
import com.tencent.aurora.proto.launcher_proto.TGetCardListByPageRsp;
import com.tencent.aurora.proto.launcher_proto.TGetLauncherArticleDetailReq;
import com.tencent.aurora.proto.launcher_proto.TGetLauncherArticleDetailRsp;
import com.tencent.mtgp.network.NetworkEngine;
import com.tencent.mtgp.network.dependence.ILoginManager;
import com.tencent.mtgp.network.dependence.NetworkDependence;
import com.tencent.mtgp.network.request.BibleProtocolRequest;
import com.tencent.mtgp.network.request.ProtocolRequest;
import com.tencent.mtgp.network.request.ProtocolRequestListener;
import com.tencent.mtgp.network.request.ProtocolResponse;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The plug-in's real falcon client against the stand-in: tunnel info over HTTPS, TCP login, then business requests.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientRoundTripTest {

    private static ProtocolResponse send(final int cmd, final MessageNano body, final Class<? extends MessageNano> rspClass) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        final CountDownLatch done = new CountDownLatch(1);
        final ProtocolResponse[] out = new ProtocolResponse[1];
        BibleProtocolRequest r = new BibleProtocolRequest(ctx, cmd) {
            @Override
            protected MessageNano buildBody() {
                return body;
            }

            @Override
            protected Class<? extends MessageNano> getBodyResponseClass() {
                return rspClass;
            }
        };
        r.setListener(new ProtocolRequestListener() {
            @Override
            public void onSuccess(int c, ProtocolRequest request, ProtocolResponse response) {
                out[0] = response;
                done.countDown();
            }

            @Override
            public void onFailure(int c, ProtocolRequest request, ProtocolResponse response) {
                out[0] = response;
                done.countDown();
            }
        });
        NetworkEngine.getInstance().transfer(r);
        for (int i = 0; i < 300 && !done.await(100, TimeUnit.MILLISECONDS); i++) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer to cmd " + cmd, done.getCount() == 0);
        return out[0];
    }

    @Test
    public void businessRequestsGetTheirAnswersThroughTheRealClient() throws Exception {
        LauncherServer server = LauncherServer.start(null, 0, 0, 0, new File("target/launcher-test"));
        try {
            server.applyClientSettings();
            Context ctx = RuntimeEnvironment.getApplication();
            NetworkDependence.getInstance().setContext(ctx);
            NetworkDependence.getInstance().setLoginManager(new ILoginManager() {
                @Override
                public long getLoginUin() {
                    return 10001;
                }

                @Override
                public byte[] getLoginKey() {
                    return null;
                }

                @Override
                public String getLoginToken() {
                    return "access-10001";
                }
            });
            NetworkEngine.getInstance().start(ctx);

            TGetCardListByPageReq page = new TGetCardListByPageReq();
            page.pageNum = 1;
            page.pageSize = 4;
            ProtocolResponse cards = send(2101, page, TGetCardListByPageRsp.class);
            assertEquals(cards.getMessage(), 0, cards.getCode());
            TGetCardListByPageRsp rsp = cards.getData();
            assertEquals(10, rsp.total);
            assertEquals(4, rsp.cards.length);
            assertEquals(5, rsp.cards[0].baseInfo.cardId);

            TGetLauncherArticleDetailReq missing = new TGetLauncherArticleDetailReq();
            missing.articleId = 99;
            ProtocolResponse error = send(1803, missing, TGetLauncherArticleDetailRsp.class);
            assertEquals(404, error.getCode());
            assertTrue(error.getMessage(), error.getMessage().contains("article 99 not found"));
        } finally {
            server.stop();
        }
    }
}
