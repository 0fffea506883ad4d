package game.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.fp.FloatPanelManager;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.util.UITools;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.home.GameUserPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stub.launcher.LauncherServer;

/** aurora.start: the avatar waits for the login, then floats at (x, y) over the game with the card red dot (2102). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {
    @Test
    public void showWaitsForLoginThenShowsAtOnceWithRedDot() throws Exception {
        LauncherServer server = LauncherServer.start(null, 0, 0, 0, new File("target/launcher-test"));
        try {
            server.applyClientSettings();
            LoginEvents events = new LoginEvents();
            // onCreate writes setActivity, onLogin and start; the login reply reaches the main thread later.
            ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class).create();
            FloatPanelManager panels = FloatPanelManager.getManager(TransformContext.getContext());
            assertFalse(events.seen.contains(1));
            assertNull("no avatar before the login reply", panels.getTopPanel());
            first.start().resume().visible();
            events.await(1);
            ShadowLooper.idleMainLooper();
            assertTrue(panels.getTopPanel() instanceof GameUserPanel);

            // The game starts its activity again, now logged in: the avatar shows at once.
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            FloatPanel avatar = panels.getTopPanel();
            assertTrue(avatar instanceof GameUserPanel && avatar.isVisible());
            WindowManager.LayoutParams lp = avatar.getLayoutParams();
            assertEquals(UITools.dpToPxFromApp(16), lp.x);
            assertEquals(UITools.dpToPxFromApp(64), lp.y);
            ImageView dot = (ImageView) avatar.findViewById(R.id.logo_dot);
            for (int i = 0; i < 200 && !(dot.isShown() && dot.getDrawable() instanceof BitmapDrawable); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertTrue("card red dot from 2102", dot.isShown() && dot.getDrawable() instanceof BitmapDrawable);
            shot(game.getWindow().getDecorView(), avatar.getView2().getRootView(), lp, "target/avatar-over-game.png");
        } finally {
            server.stop();
        }
    }

    /** The game's window with the avatar's window drawn over it at its layout position. */
    private static void shot(View game, View panel, WindowManager.LayoutParams lp, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        game.draw(canvas);
        canvas.translate(lp.x, lp.y);
        panel.draw(canvas);
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
