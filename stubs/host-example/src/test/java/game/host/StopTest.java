package game.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import com.tencent.aurora.app.AppStateDispatcher;
import com.tencent.bible.falcon.service.FalconGlobal;
import com.tencent.bible.falcon.session.FalconSessionManager;
import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.fp.FloatPanelManager;
import com.tencent.bible.image.dependence.loader.cache.ImageCacheService;
import com.tencent.bible.transform.TransformContext;
import com.tencent.mtgp.login.api.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.launcher.LauncherServer;

/** stop, background/foreground and service unbind, sent by the game, on the looper's clock. */
@RunWith(RobolectricTestRunner.class)
public class StopTest {
    private static final int WORKING = 4, CLOSED = 1;

    private static void until(String what, Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; !done.call() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(what, done.call());
    }

    /** Waits until the network's session thread has run what it was handed so far (a stop closes the sessions there). */
    private static void sessionThreadDone() throws Exception {
        Field handler = FalconSessionManager.class.getDeclaredField("handler");
        handler.setAccessible(true);
        CountDownLatch done = new CountDownLatch(1);
        ((Handler) handler.get(FalconSessionManager.getInstance())).post(done::countDown);
        assertTrue("the session thread is stuck", done.await(30, TimeUnit.SECONDS));
    }

    private static void later(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static FloatPanel avatar() {
        return FloatPanelManager.getManager(TransformContext.getContext()).getTopPanel();
    }

    @Test
    public void stopBackgroundForegroundAndUnbind() throws Exception {
        LauncherServer server = LauncherServer.start(null, 0, 0, 0, new File("target/launcher-test"));
        try {
            server.applyClientSettings();
            LoginEvents events = new LoginEvents();
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
            events.await(1);
            until("avatar shown", () -> avatar() != null && avatar().isVisible());
            until("network working", () -> FalconSessionManager.getInstance().getState() == WORKING);

            // The stop scheduled at boot (5 minutes) was cancelled by the show.
            later(Duration.ofMinutes(6).toMillis());
            assertEquals(WORKING, FalconSessionManager.getInstance().getState());

            // Background and back: through the game's activity, then through the host's dispatcher.
            final FloatPanel avatar = avatar();
            game.pause();
            until("hidden", () -> !avatar.isVisible());
            assertFalse(FalconGlobal.isForeground());
            game.resume();
            until("shown again", () -> { later(500); return avatar.isVisible(); });
            assertTrue(FalconGlobal.isForeground());
            AppStateDispatcher.dispatch(false);
            until("hidden by the dispatcher", () -> !avatar.isVisible());
            assertFalse(FalconGlobal.isForeground());
            AppStateDispatcher.dispatch(true);
            until("shown by the dispatcher", () -> { later(500); return avatar.isVisible(); });
            assertTrue(FalconGlobal.isForeground());

            // Stop: panels closed; the network stops one minute later unless a show comes first.
            ImageCacheService images = ImageCacheService.getInstance(TransformContext.getContext());
            String face = LoginManager.getCurrentUserInfo().userIcon;
            assertNotNull(images.getDrawableFromMemory(face, null));
            game.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
            assertNull(avatar());
            assertTrue(avatar.isHostFinished());
            assertNull("image memory released", images.getDrawableFromMemory(face, null));
            later(59000);
            assertEquals(WORKING, FalconSessionManager.getInstance().getState());
            game = Robolectric.buildActivity(GameActivity.class).setup();
            later(Duration.ofMinutes(2).toMillis());
            assertEquals(WORKING, FalconSessionManager.getInstance().getState());
            game.pause().stop().destroy();
            later(60000);
            until("network stopped a minute after stop", () -> FalconSessionManager.getInstance().getState() == CLOSED);

            // Service unbind: nothing while the game is in the foreground, the network stops at once otherwise.
            game = Robolectric.buildActivity(GameActivity.class).setup();
            until("network working again", () -> FalconSessionManager.getInstance().getState() == WORKING);
            ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
            top.baseActivity = top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), GameActivity.class);
            ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            shadowOf(am).setTasks(Collections.singletonList(top));
            game.get().onServiceUnbind();
            sessionThreadDone();
            ShadowLooper.idleMainLooper();
            assertEquals(WORKING, FalconSessionManager.getInstance().getState());
            assertTrue(FalconGlobal.isForeground());
            shadowOf(am).setTasks(new ArrayList<ActivityManager.RunningTaskInfo>());
            game.get().onServiceUnbind();
            // (the main looper stays still here: the panels' hide report would open a new session)
            sessionThreadDone();
            assertEquals("network stopped at unbind", CLOSED, FalconSessionManager.getInstance().getState());
            assertFalse(FalconGlobal.isForeground());
            until("hidden at unbind", () -> !avatar().isVisible());
        } finally {
            server.stop();
        }
    }
}
