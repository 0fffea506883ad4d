package game.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.bible.falcon.ipc.Account;
import com.tencent.bible.fp.FloatPanelManager;
import com.tencent.bible.transform.TransformContext;
import com.tencent.msdk.WeGame;
import com.tencent.mtgp.home.GameUserPanel;
import com.tencent.mtgp.login.LoginManagerServer;
import com.tencent.mtgp.login.UserInfo;
import com.tencent.mtgp.login.api.LoginManager;
import com.tencent.mtgp.network.NetworkEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stub.launcher.LauncherServer;

/** The game's players log in through the plug-in against the launcher server stand-in on 127.0.0.1: refused, QQ, WeChat. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** The plug-in starting again in a new process: the login manager reads its database afresh. */
    private static void restart(LoginEvents events) throws Exception {
        Field initialized = LoginManagerServer.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(LoginManagerServer.getInstance(), false);
        events.seen.clear();
        LoginManagerServer.getInstance().init(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void refusedPlayerStaysOutQqLoginRestoredThenClearedWeChatLogsIn() throws Exception {
        LauncherServer server = LauncherServer.start(null, 0, 0, 0, new File("target/launcher-test"));
        try {
            server.applyClientSettings();
            LoginEvents events = new LoginEvents();
            // The server's data refuses this player: its reply names no ticket (accountType 0).
            GameActivity.player = new Object[]{"1101", "qq-open-3", "qq-token", WeGame.QQPLATID};
            Robolectric.buildActivity(GameActivity.class).setup();
            events.await(2);
            ShadowLooper.idleMainLooper();
            assertFalse(events.seen.contains(1));
            assertFalse(LoginManager.isLogined());
            FloatPanelManager panels = FloatPanelManager.getManager(TransformContext.getContext());
            assertNull("no avatar for a refused login", panels.getTopPanel());

            events.seen.clear();
            GameActivity.player = new Object[]{"1101", "qq-open-1", "qq-token", WeGame.QQPLATID};
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
            events.await(1);
            UserInfo user = LoginManager.getCurrentUserInfo();
            assertEquals(10001, user.userId);
            assertEquals("Archer Fan", user.nickName);
            assertEquals("qq-open-1", LoginManager.getCurQQTickets().openId);

            restart(events);
            assertEquals(Integer.valueOf(1), events.seen.get(0));
            assertEquals(10001, LoginManager.getCurrentUserInfo().userId);
            assertTrue(LoginManager.isLogined());
            assertEquals("1101", LoginManager.getCurQQTickets().appId);
            assertEquals("access-10001", new String(LoginManager.getAccessToken(), "UTF-8"));

            game.get().logout();
            events.await(3);
            assertFalse(LoginManager.isLogined());
            restart(events);
            assertNull(LoginManager.getCurrentUserInfo());
            assertTrue(events.seen.isEmpty());

            // A WeChat player: the reply's accountType 2 picks the WeChat ticket; the avatar shows.
            GameActivity.player = new Object[]{"1101", "wx-open-2", "wx-token", WeGame.WXPLATID};
            Robolectric.buildActivity(GameActivity.class).setup();
            events.await(1);
            ShadowLooper.idleMainLooper();
            assertEquals(10002, LoginManager.getCurrentUserId());
            assertEquals("wx-open-2", LoginManager.getCurWXTickets().openId);
            assertNull(LoginManager.getCurQQTickets());
            assertTrue(panels.getTopPanel() instanceof GameUserPanel);

            // A session bind the server refuses (a token it did not hand out) is tried once more on that session.
            int start = server.binds().size();
            bind("forged");
            List<String> refused = binds(server, start, ":forged:", 2);
            assertEquals("refused twice on one connection: " + refused, refused.get(0), refused.get(1));
            bind("access-10002");
            assertEquals(refused.get(0).replace("forged:5", "access-10002:0"), binds(server, start, ":access-10002:", 1).get(0));
            assertEquals("no third try", refused, binds(server, start, ":forged:", 2));
        } finally {
            server.stop();
        }
    }

    /** Binds the player with this token on the session, as the plug-in does after a login. */
    private static void bind(String token) throws Exception {
        Account account = new Account();
        account.uid = 10002;
        account.data = token.getBytes("UTF-8");
        NetworkEngine.getInstance().bind(account);
    }

    /** The binds since the first n that carry the marker, once there are at least count of them (a minute at most). */
    private static List<String> binds(LauncherServer server, int n, String marker, int count) throws Exception {
        List<String> seen = new ArrayList<String>();
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            seen.clear();
            List<String> all = new ArrayList<String>(server.binds());
            for (String b : all.subList(n, all.size())) {
                if (b.contains(marker)) {
                    seen.add(b);
                }
            }
            if (seen.size() >= count) {
                return seen;
            }
        }
        throw new AssertionError("wanted " + count + " binds with " + marker + ", the server saw " + server.binds());
    }
}
