package game.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.fp.FloatPanelManager;
import com.tencent.bible.router.RouterContext;
import com.tencent.bible.startup.Startup;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.transform.TransformGlobal;
import com.tencent.mtgp.home.GameUserPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import stub.launcher.LauncherServer;

/** The start of 002: the game (GameActivity) loads the plug-in, creates it and attaches itself, with the launcher server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HostExampleTest {
    @Test
    public void gameBootsPluginAndAttachesItsActivity() throws Exception {
        LauncherServer server = LauncherServer.start(null, 0, 0, 0, new File("target/launcher-test"));
        try {
            server.applyClientSettings();
            LoginEvents events = new LoginEvents();
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();

            assertTrue(Startup.isReady());
            assertNotNull(RouterContext.sContext);
            assertEquals(1, TransformGlobal.getAppVersion().getVersionCode());
            assertSame(game.get(), TransformGlobal.getCurrentActivity());
            events.await(1);
            ShadowLooper.idleMainLooper();
            FloatPanel avatar = FloatPanelManager.getManager(TransformContext.getContext()).getTopPanel();
            assertTrue(avatar instanceof GameUserPanel);
            assertFalse(avatar.isHostFinished());

            // The game's activity is recreated: a new avatar floats over the new one.
            ActivityController<GameActivity> again = Robolectric.buildActivity(GameActivity.class).setup();
            ShadowLooper.idleMainLooper();
            assertSame(again.get(), TransformGlobal.getCurrentActivity());
            FloatPanel newAvatar = FloatPanelManager.getManager(TransformContext.getContext()).getTopPanel();
            assertTrue(newAvatar instanceof GameUserPanel);
            assertNotSame(avatar, newAvatar);
            assertFalse(newAvatar.isHostFinished());
            game.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
