package stub.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.tencent.aurora.proto.launcher_proto.TGetCardListByPageReq;
import com.tencent.aurora.proto.launcher_proto.TGetCardListByPageRsp;
import com.tencent.aurora.proto.launcher_proto.TGetLauncherArticleDetailReq;
import com.tencent.aurora.proto.launcher_proto.TGetLauncherArticleDetailRsp;
import com.tencent.aurora.proto.tgpmobile_proto.TDeliverGiftGroupReq;
import com.tencent.aurora.proto.tgpmobile_proto.TDeliverGiftGroupRsp;
import com.tencent.aurora.proto.tgpmobile_proto.TSelectGameInfo;
import com.tencent.bible.app.AppVersion;
import com.tencent.bible.falcon.ipc.Account;
import com.tencent.bible.transform.ProtocolReporter;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.transform.TransformGlobal;
import com.tencent.mtgp.dependence.StatisticsDependence;
import com.tencent.mtgp.network.NetworkEngine;
import com.tencent.mtgp.network.dependence.ILoginManager;
import com.tencent.mtgp.network.dependence.NetworkDependence;
import com.tencent.mtgp.network.request.BibleProtocolRequest;
import com.tencent.mtgp.network.request.ProtocolRequest;
import com.tencent.mtgp.network.request.ProtocolRequestListener;
import com.tencent.mtgp.network.request.ProtocolResponse;
import com.tencent.mtgp.report.IExposureableUI;
import com.tencent.mtgp.report.ReportManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The plug-in's real falcon client against the stand-in: tunnel info over HTTPS, TCP login, then business requests,
 * behaviour reports and access statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientRoundTripTest {

    /** One server and one started client for the class: the client's engine is a process-wide singleton. */
    private static LauncherServer server;

    @Before
    public void startServerAndClient() throws Exception {
        if (server != null) {
            return;
        }
        server = LauncherServer.start(null, 0, 0, 0, new File("target/launcher-test"));
        server.applyClientSettings();
        Context ctx = RuntimeEnvironment.getApplication();
        TransformContext.setContext(ctx);
        TransformGlobal.init(ctx, new AppVersion(7, "1.0.0.7"), null);
        NetworkDependence.getInstance().setContext(ctx);
        NetworkDependence.getInstance().setProtocolReporter(ProtocolReporter.getInstance());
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
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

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
        // paged as CardFloatPanel does: page 0, then the last total as the next pageNum until it is -1
        int pageNum = 0;
        int pages = 0;
        int count = 0;
        while (pageNum != -1 && pages < 5) {
            TGetCardListByPageReq page = new TGetCardListByPageReq();
            page.pageNum = pageNum;
            page.pageSize = 5;
            ProtocolResponse cards = send(2101, page, TGetCardListByPageRsp.class);
            assertEquals(cards.getMessage(), 0, cards.getCode());
            TGetCardListByPageRsp rsp = cards.getData();
            assertEquals(5 * pages + 1, rsp.cards[0].baseInfo.cardId);
            count += rsp.cards.length;
            pages++;
            pageNum = rsp.total;
        }
        assertEquals(3, pages);
        assertEquals(12, count);

        // a gift set gives its packages one by one (giftId = package id), then 20705; a role outside the zone is 20706
        TDeliverGiftGroupReq gift = new TDeliverGiftGroupReq();
        gift.groupId = 2;
        gift.gameInfo = new TSelectGameInfo();
        gift.gameInfo.zoneId = 2;
        gift.gameInfo.roleId = "r-2001";
        assertEquals(20, ((TDeliverGiftGroupRsp) send(2000, gift, TDeliverGiftGroupRsp.class).getData()).giftId);
        assertEquals(21, ((TDeliverGiftGroupRsp) send(2000, gift, TDeliverGiftGroupRsp.class).getData()).giftId);
        assertEquals(20705, send(2000, gift, TDeliverGiftGroupRsp.class).getCode());
        gift.gameInfo.zoneId = 1;
        assertEquals(20706, send(2000, gift, TDeliverGiftGroupRsp.class).getCode());

        TGetLauncherArticleDetailReq missing = new TGetLauncherArticleDetailReq();
        missing.articleId = 99;
        ProtocolResponse error = send(1803, missing, TGetLauncherArticleDetailRsp.class);
        assertEquals(404, error.getCode());
        assertTrue(error.getMessage(), error.getMessage().contains("article 99 not found"));
    }

    @Test
    public void pageShowIsReportedAndAccessStatisticsReachTheCollector() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        StatisticsDependence.getInstance().init(null, new com.tencent.mtgp.dependence.ILoginManager() {
            @Override
            public long getUserId() {
                return 10001;
            }

            @Override
            public String getToken() {
                return "access-10001";
            }

            @Override
            public int getLoginType() {
                return 1;
            }
        }, ctx);
        int before = server.business().reportCount();
        ReportManager.getInstance().reportExposure(new IExposureableUI() {
            @Override
            public String getPageId() {
                return "CardFloatPanel";
            }

            @Override
            public String getLastPage() {
                return null;
            }
        });
        for (int i = 0; i < 100 && server.business().reportCount() == before; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(before + 1, server.business().reportCount());

        // the collector posts 5 statistics at a time (or after 30 s): once the report's waits, at most 4 more requests send it
        TGetCardListByPageReq page = new TGetCardListByPageReq();
        page.pageNum = 1;
        page.pageSize = 1;
        for (int i = 0; i < 8 && statistic("1301") == null; i++) {
            send(2101, page, TGetCardListByPageRsp.class);
            for (int w = 0; w < 20 && statistic("1301") == null; w++) {
                Thread.sleep(50);
            }
        }
        Map<String, String> stat = statistic("1301");
        assertNotNull(server.habo().statistics().toString(), stat);
        assertEquals("0", stat.get("resultcode"));
        assertTrue(stat.toString(), Integer.parseInt(stat.get("reqsize")) > 0 && stat.get("detail").contains("[Cmd:1301]"));
    }

    @Test
    public void bindTheServerRefusesIsRetriedOnceOnTheSameSession() throws Exception {
        TGetCardListByPageReq page = new TGetCardListByPageReq();
        page.pageSize = 1;
        assertEquals(0, send(2101, page, TGetCardListByPageRsp.class).getCode());
        int start = server.binds().size();

        bind("forged");
        List<String> refused = binds(start, ":forged:", 2);
        assertEquals("refused twice on one connection: " + refused, refused.get(0), refused.get(1));
        // a token the server handed out is bound on that session at once, and the refused one was not tried a third time
        bind("access-10001");
        assertEquals(refused.get(0).replace("forged:5", "access-10001:0"), binds(start, ":access-10001:", 1).get(0));
        assertEquals(refused, binds(start, ":forged:", 2));
    }

    /** Binds the game user with this token, as the plug-in does after a login. */
    private static void bind(String token) throws Exception {
        Account account = new Account();
        account.uid = 10001;
        account.data = token.getBytes("UTF-8");
        NetworkEngine.getInstance().bind(account);
    }

    /** The binds since the first n that carry the marker, once there are at least count of them. */
    private static List<String> binds(int n, String marker, int count) throws Exception {
        List<String> seen = new ArrayList<String>();
        for (int i = 0; i < 300; i++) {
            seen.clear();
            for (String b : server.binds().subList(n, server.binds().size())) {
                if (b.contains(marker)) {
                    seen.add(b);
                }
            }
            if (seen.size() >= count) {
                return seen;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("wanted " + count + " binds with " + marker + ", the server saw " + server.binds());
    }

    private static Map<String, String> statistic(String cmd) {
        for (Map<String, String> s : server.habo().statistics()) {
            if (cmd.equals(s.get("commandid"))) {
                return s;
            }
        }
        return null;
    }
}
