package com.tencent.mtgp.dev;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.bible.falcon.ipc.Account;
import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.log.AppTraceLogProxy;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.mtgp.cache.db.BibleEntityManagerFactory;
import com.tencent.mtgp.details.manager.InfoDetail;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.login.api.LoginManager;
import com.tencent.mtgp.network.NetworkEngine;
import com.tencent.mtgp.network.agent.NetworkAgent;
import com.tencent.mtgp.tools.FeatureTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dev list's three screens: environment switch, debug info, log export.
 */
@RunWith(RobolectricTestRunner.class)
public class DevScreensTest {

    /** The app network engine's agent: keeps the server type and confirms at once. */
    static class Agent implements NetworkAgent {
        int serverType = 3;
        boolean stopped;

        public void start(Context context) { }
        public void stop(Context context) { stopped = true; }
        public void bind(Account account) { }
        public void unbind() { }
        public void setServerType(Context context, int type, SetServerTypeCallbak callback) {
            serverType = type;
            callback.onServerTypeSet();
        }
        public int getServerType() { return serverType; }
    }

    static FloatPanel open(FeatureTestSupport net, int row) {
        DevListFloatPanel list = new DevListFloatPanel(net.activity);
        list.postShow();
        FeatureTestSupport.idle();
        list.findViewById(row).performClick();
        FeatureTestSupport.idle();
        return net.top();
    }

    @Test
    public void environmentSwitchSetsServerTypeThenClearsLoginAndExits() throws Exception {
        FeatureTestSupport net = new FeatureTestSupport().login(7);
        Agent agent = new Agent();
        FeatureTestSupport.set(NetworkEngine.getInstance(), "networkAgent", agent);
        InfoDetail cached = new InfoDetail();
        cached.id = 99;
        cached.title = "cached";
        BibleEntityManagerFactory.create(net.activity, 11L).createEntityManager(InfoDetail.class, null).save(cached);
        FloatPanel panel = open(net, R.id.setting_change_enviroment);
        assertTrue(panel instanceof EnviromentSetting);
        assertTrue(((RadioButton) panel.findViewById(R.id.enviroment_work)).isChecked());

        panel.findViewById(R.id.enviroment_test).performClick();
        assertEquals(1, agent.serverType);
        assertEquals(1, panel.getContext2().getApplicationContext().getSharedPreferences("aurora_network", Context.MODE_PRIVATE).getInt("server_type", 0));
        FeatureTestSupport.idle();
        assertEquals("您已经选择切换到测试环境，即将退出应用...", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 50 && !ShadowProcess.wasKilled(android.os.Process.myPid()); i++) {
            Thread.sleep(20);
            FeatureTestSupport.idle();
        }
        assertFalse(LoginManager.isLogined());
        assertNull(BibleEntityManagerFactory.create(net.activity, 11L).createEntityManager(InfoDetail.class, null).findById(99));
        assertTrue(agent.stopped);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void debugInfoShowsTheLoggedInAccount() throws Exception {
        FeatureTestSupport net = new FeatureTestSupport().login(7);
        String info = ((TextView) open(net, R.id.setting_open_debug_info).findViewById(R.id.tv_debug_info)).getText().toString();
        assertTrue(info.contains("userId:7\n"));
        assertTrue(info.contains("openId:open-7\n"));
        assertTrue(info.contains("ScreenOrientation:"));
    }

    @Test
    public void logExportSendsZipOfLogLines() throws Exception {
        FeatureTestSupport net = new FeatureTestSupport();
        LogUtil.setLogProxy(new AppTraceLogProxy(net.activity));
        try {
            LogUtil.i("DevScreensTest", "exported line %d", 42);
            DevListFloatPanel list = new DevListFloatPanel(net.activity);
            list.postShow();
            FeatureTestSupport.idle();
            list.findViewById(R.id.setting_pull_log).performClick();
            Intent send = null;
            for (int i = 0; i < 100 && send == null; i++) {
                Thread.sleep(20);
                FeatureTestSupport.idle();
                send = shadowOf(net.activity).getNextStartedActivity();
            }
            assertNotNull(send);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            File zip = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
            ZipFile file = new ZipFile(zip);
            ZipEntry entry = file.entries().nextElement();
            assertEquals(LogUtil.getCurrentLogFile().getName(), entry.getName());
            String lines = new String(readAll(file.getInputStream(entry)), "UTF-8");
            file.close();
            assertTrue(lines.contains("I/DevScreensTest: exported line 42"));
        } finally {
            LogUtil.setLogProxy(null);
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
