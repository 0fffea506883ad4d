package game.host;

import static org.junit.Assert.assertFalse;

import com.tencent.mtgp.login.api.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stub.launcher.LauncherServer;

/** With the launcher server gone, the game's login ends in login_manager event 2 and nobody is logged in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFailureTest {
    @Test
    public void loginWithServerDownPostsFailure() throws Exception {
        LauncherServer server = LauncherServer.start(null, 0, 0, 0, new File("target/launcher-test"));
        server.applyClientSettings();
        server.stop();
        LoginEvents events = new LoginEvents();
        Robolectric.buildActivity(GameActivity.class).setup();

        events.await(2);
        assertFalse(events.seen.contains(1));
        assertFalse(LoginManager.isLogined());
    }
}
