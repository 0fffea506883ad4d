package com.tencent.mtgp.report.agent.self;

import android.database.sqlite.SQLiteDatabase;

import com.google.protobuf.nano.MessageNano;
import com.tencent.aurora.proto.access_client_proto.TPackageReq;
import com.tencent.aurora.proto.access_client_proto.TPackageRsp;
import com.tencent.aurora.proto.access_client_proto.TPkgRspHead;
import com.tencent.aurora.proto.tgpmobile_proto.TOssReportLogicReq;
import com.tencent.bible.db.util.TableUtils;
import com.tencent.mtgp.dependence.ILoginManager;
import com.tencent.mtgp.dependence.StatisticsDependence;
import com.tencent.mtgp.network.NetworkEngine;
import com.tencent.mtgp.network.agent.TransferAgent;
import com.tencent.mtgp.network.request.ProtocolRequest;
import com.tencent.mtgp.report.IExposureableUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Behaviour reports go out as cmd 1301; the transfer agent under NetworkEngine is replaced by one
 * that answers each request with success or failure, as the server would.
 */
@RunWith(RobolectricTestRunner.class)
public class BehaviorReportTest {

    private final List<TOssReportLogicReq> sent = new ArrayList<>();
    private boolean serverUp;

    @Before
    public void setUp() throws Exception {
        StatisticsDependence.getInstance().init(null, new ILoginManager() {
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
        }, RuntimeEnvironment.getApplication());
        Field agent = NetworkEngine.class.getDeclaredField("transferAgent");
        agent.setAccessible(true);
        agent.set(NetworkEngine.getInstance(), new TransferAgent() {
            @Override
            public int transfer(ProtocolRequest req) {
                try {
                    TPackageReq pkg = MessageNano.mergeFrom(new TPackageReq(), (byte[]) req.getRequestData());
                    assertEquals(1301, pkg.head.cmd);
                    sent.add(MessageNano.mergeFrom(new TOssReportLogicReq(), pkg.body));
                    if (!serverUp) {
                        req.onError(-10515, "timeout");
                        return 0;
                    }
                    TPackageRsp rsp = new TPackageRsp();
                    rsp.head = new TPkgRspHead();
                    rsp.body = new byte[0];
                    byte[] data = MessageNano.toByteArray(rsp);
                    req.handleResponse(data.length, data);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return 0;
            }
        });
    }

    @Test
    public void failedReportIsKeptAndSentAgainAfterStart() {
        UserBehaviorReport report = new UserBehaviorReport();
        report.reportExposure(new IExposureableUI() {
            @Override
            public String getPageId() {
                return "CardFloatPanel";
            }

            @Override
            public String getLastPage() {
                return "GameUserPanel";
            }
        });
        assertEquals(1, sent.size());
        assertEquals("CardFloatPanel", sent.get(0).reportInfos[0].eventId);
        assertEquals("PAGE_EXPOSURE", sent.get(0).reportInfos[0].subEventId);
        assertTrue(sent.get(0).reportInfos[0].params.contains("\"last_module_id\":\"GameUserPanel\""));

        BehaviorCacheManager cache = new BehaviorCacheManager();
        Behavior old = new Behavior();
        old.eventId = "old";
        old.actionTime = System.currentTimeMillis() - 85 * 86400000L;
        cache.saveBehavior(old);
        Behavior lastMonth = new Behavior();
        lastMonth.eventId = "last month";
        lastMonth.actionTime = System.currentTimeMillis() - 30 * 86400000L;
        cache.saveBehavior(lastMonth);

        // 5 s after start the cache is sent, without the rows past the cutoff; failing again
        // keeps them once
        sent.clear();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, sent.get(0).reportInfos.length);
        assertEquals(2, cache.loadBehaviors(0, 50).size());

        // next start, server answering: sent and removed
        serverUp = true;
        sent.clear();
        new BehaviorReportManager();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, sent.size());
        assertEquals(2, sent.get(0).reportInfos.length);
        assertEquals("CardFloatPanel", sent.get(0).reportInfos[0].eventId);
        assertEquals("last month", sent.get(0).reportInfos[1].eventId);
        assertEquals(0, cache.loadBehaviors(0, 50).size());
    }

    @Test
    public void cachedRowsThatCantBeDeletedAreSentOnceAStart() {
        BehaviorCacheManager cache = new BehaviorCacheManager();
        Behavior kept = new Behavior();
        kept.eventId = "kept";
        kept.actionTime = System.currentTimeMillis();
        cache.saveBehavior(kept);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("10001").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        String table = TableUtils.getTableName(Behavior.class, null);
        db.execSQL("CREATE TRIGGER keep BEFORE DELETE ON \"" + table + "\" BEGIN SELECT RAISE(ABORT, 'read-only'); END");
        db.close();

        serverUp = true;
        sent.clear();
        new BehaviorReportManager();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, sent.size());
        assertEquals(1, cache.loadBehaviors(0, 50).size());
    }
}
