package game.host;

import static org.junit.Assert.assertFalse;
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
import com.tencent.mtgp.login.api.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.launcher.LauncherServer;

/** With the launcher server gone, a login ends in login_manager event 2 and nobody is logged in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFailureTest {
    @Test
    public void loginWithServerDownPostsFailure() throws Exception {
        LauncherServer server = LauncherServer.start(null, 0, 0, 0, new File("target/launcher-test"));
        server.applyClientSettings();
        server.stop();
        Context app = RuntimeEnvironment.getApplication();
        Plugin plugin = new Plugin();
        PluginManager.getInstance(app, "aurora").attach(plugin, new PluginInfo("mtgp", 1, "1.0"));
        Startup.init(plugin);
        final List<Integer> events = new CopyOnWriteArrayList<Integer>();
        EventCenter.getInstance().addObserver(new Observer() {
            @Override
            public void onNotify(Event event) {
                events.add(event.what);
            }
        }, "login_manager", 1, 2);

        LoginManagerServer.getInstance().login("wx-app", "wx-open-2", "wx-token", 1);
        for (int i = 0; i < 600 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("events " + events, events.contains(2));
        assertFalse(events.contains(1));
        assertFalse(LoginManager.isLogined());
    }
}
