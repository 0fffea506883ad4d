package game.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.bible.event.Event;
import com.tencent.bible.event.EventCenter;
import com.tencent.bible.event.Observer;
import com.tencent.bible.saturn.plugin.Plugin;
import com.tencent.bible.saturn.plugin.PluginInfo;
import com.tencent.bible.saturn.plugin.PluginManager;
import com.tencent.bible.startup.Startup;
import com.tencent.msdk.WeGame;
import com.tencent.mtgp.login.LoginManagerServer;
import com.tencent.mtgp.login.UserInfo;
import com.tencent.mtgp.login.api.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.launcher.LauncherServer;

/** The game's player logs in through the plug-in against the launcher server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LauncherServer server;
    private final List<Integer> events = new CopyOnWriteArrayList<Integer>();

    @Before
    public void boot() throws Exception {
        server = LauncherServer.start(null, 0, 0, 0, new File("target/launcher-test"));
        server.applyClientSettings();
        Context app = RuntimeEnvironment.getApplication();
        Plugin plugin = new Plugin();
        PluginManager.getInstance(app, "aurora").attach(plugin, new PluginInfo("mtgp", 1, "1.0"));
        Startup.init(plugin);
        EventCenter.getInstance().addObserver(new Observer() {
            @Override
            public void onNotify(Event event) {
                events.add(event.what);
            }
        }, "login_manager", 1, 2, 3);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    private void awaitEvent(int what) {
        for (int i = 0; i < 300 && !events.contains(what); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no login_manager event " + what + ", got " + events, events.contains(what));
    }

    /** The plug-in starting again in a new process: the login manager reads its database afresh. */
    private void restart() throws Exception {
        Field initialized = LoginManagerServer.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(LoginManagerServer.getInstance(), false);
        events.clear();
        LoginManagerServer.getInstance().init(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loginComesBackFromServerIsRestoredAtNextStartAndLogoutClearsIt() throws Exception {
        LoginManagerServer.getInstance().login("1101", "qq-open-1", "qq-token", WeGame.QQPLATID);
        awaitEvent(1);
        UserInfo user = LoginManager.getCurrentUserInfo();
        assertEquals(10001, user.userId);
        assertEquals("Archer Fan", user.nickName);
        assertTrue(LoginManager.isLogined());
        assertEquals("qq-open-1", LoginManager.getCurQQTickets().openId);

        restart();
        assertEquals(Integer.valueOf(1), events.get(0));
        UserInfo restored = LoginManager.getCurrentUserInfo();
        assertEquals(10001, restored.userId);
        assertTrue(LoginManager.isLogined());
        assertEquals("1101", LoginManager.getCurQQTickets().appId);
        assertEquals("access-10001", new String(LoginManager.getAccessToken(), "UTF-8"));

        LoginManagerServer.getInstance().logoutFromTransform();
        awaitEvent(3);
        assertFalse(LoginManager.isLogined());
        restart();
        assertNull(LoginManager.getCurrentUserInfo());
        assertTrue(events.isEmpty());
    }
}
