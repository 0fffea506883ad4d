package com.tencent.bible.habo.sdk;

import com.sun.net.httpserver.HttpServer;
import com.tencent.bible.app.AppVersion;
import com.tencent.bible.transform.ProtocolReporter;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.transform.TransformGlobal;
import com.tencent.mtgp.report.agent.ReportArgsBuilder;
import com.tencent.mtgp.report.agent.wns.WnsAccessReportAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccessCollectorTest {

    private HttpServer server;
    private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();

    @Before
    public void startCollectorServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/habo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            posts.add(exchange.getRequestMethod() + " " + out.toString("utf-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(AccessCollector.URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/habo");
    }

    @After
    public void stopCollectorServer() {
        System.clearProperty(AccessCollector.URL_PROPERTY);
        server.stop(0);
    }

    @Test
    public void queryStringCarriesEveryField() {
        Statistic statistic = Statistic.obtain();
        for (int i = 0; i < 20; i++) {
            statistic.setValue(i, "v" + i);
        }
        String query = Statistic.toQueryString(null, statistic);
        for (int i = 0; i < 20; i++) {
            assertTrue(query, query.contains(Statistic.getKeyName(i) + "=v" + i));
        }
        assertTrue(query.endsWith("runmode=v19"));
    }

    @Test
    public void agentSendsFiveStatisticsInOnePost() throws Exception {
        WnsAccessReportAgent agent = new WnsAccessReportAgent(RuntimeEnvironment.getApplication(),
                "V1_AND_WEGAMESDK_1.0_7", 7, "10001", "pixel");
        for (int i = 0; i < 5; i++) {
            agent.report(new ReportArgsBuilder().setCommand("cmd" + i).setResultCode(0).setCostTime(30 + i));
        }
        // the first post carries all five: nothing was sent before the batch was full
        String post = posts.poll(30, TimeUnit.SECONDS);
        assertNotNull("no post within 30 s", post);
        assertTrue(post, post.startsWith("POST platform=0&deviceinfo=pixel&key="));
        assertTrue(post, post.contains("commandid") && post.contains("tmcost") && post.endsWith("&count=5"));
        for (int i = 0; i < 5; i++) {
            assertTrue(post, post.contains("=cmd" + i + "&"));
        }
        assertTrue(post, post.contains("=10001&") && post.contains("=V1_AND_WEGAMESDK_1.0_7&"));
    }

    @Test
    public void batchNotFullIsSentAfterTheInterval() throws Exception {
        AccessCollector collector = new AccessCollector(RuntimeEnvironment.getApplication());
        collector.setReportMode(AccessCollector.MODE_BATCH);
        collector.setBatchSize(5);
        collector.setReportInterval(200);
        Statistic statistic = collector.obtainStatistic();
        statistic.setValue(Statistic.IDX_COMMANDID, "image.download");
        collector.report(statistic);
        String post = posts.poll(30, TimeUnit.SECONDS);
        assertNotNull("no post within 30 s", post);
        assertTrue(post, post.contains("&commandid=image.download"));
        assertEquals(-1, post.indexOf("count="));
    }

    @Test
    public void protocolStatisticsReachTheCollector() throws Exception {
        TransformContext.setContext(RuntimeEnvironment.getApplication());
        TransformGlobal.init(RuntimeEnvironment.getApplication(), new AppVersion(7, "1.0.0.7"), null);
        ProtocolReporter reporter = ProtocolReporter.getInstance();
        for (int i = 0; i < 6; i++) {
            // a request that ended with an unbind (-10600) is not counted
            reporter.report(i == 2 ? -10600 : 0, "210" + i, 35, 100, 200, "[SeqNo:" + i + "]");
        }
        String post = posts.poll(30, TimeUnit.SECONDS);
        assertNotNull("no post within 30 s", post);
        assertTrue(post, post.contains("key=") && post.endsWith("&count=5"));
        assertFalse(post, post.contains("=2102&"));
        assertTrue(post, post.contains("=2105&") && post.contains("=200&"));
    }
}
