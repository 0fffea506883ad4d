package game.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.bible.falcon.config.ServerListManager;
import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.fp.FloatPanelManager;
import com.tencent.bible.transform.TransformContext;
import com.tencent.mtgp.CardFloatPanel;
import com.tencent.mtgp.app.AppListPanel;
import com.tencent.mtgp.dev.DebugInfoFloatPanel;
import com.tencent.mtgp.dev.DevListFloatPanel;
import com.tencent.mtgp.dev.EnviromentSetting;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.network.NetworkEngine;
import com.tencent.mtgp.report.ReportManager;
import com.tencent.mtgp.report.agent.self.BehaviorCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import stub.launcher.LauncherServer;

/** From the game's start against the launcher server stand-in: the app list (2500/2501), dev mode, behaviour reports (1301) and access statistics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the dev mode's tap listener reads the looper's clock (instrumented), which stands still between the taps
@Config(qualifiers = "land", instrumentedPackages = "com.tencent.mtgp.dev.EnableDevModeClickListener")
public class AppListDevReportTest {
    @Test
    public void appListDevModeAndReportsFromGameStart() throws Exception {
        final LauncherServer server = LauncherServer.start(null, 0, 0, 0, new File("target/launcher-test"));
        try {
            server.applyClientSettings();
            LoginEvents events = new LoginEvents();
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            events.await(1);
            final FloatPanelManager panels = FloatPanelManager.getManager(TransformContext.getContext());

            // Tapping the avatar opens the card panel: its page report reaches the stand-in.
            int reports = server.business().reportCount();
            ShadowLooper.idleMainLooper();
            panels.getTopPanel().findViewById(R.id.avatar).performClick();
            final CardFloatPanel cards = (CardFloatPanel) panels.getTopPanel();
            final View entry = cards.findViewById(R.id.applist_entry);
            await("app list entry from 2500", new Callable<Boolean>() {
                public Boolean call() {
                    return entry.getVisibility() == View.VISIBLE && entry.getWidth() > 0;
                }
            });
            assertTrue(server.business().reportCount() > reports);
            assertEquals(View.VISIBLE, entry.findViewById(R.id.red_dot).getVisibility());

            // The entry opens the grid of the stand-in's widgets, the dot of widget 1 from 2501.
            entry.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, entry.findViewById(R.id.red_dot).getVisibility());
            final FloatPanel appList = panels.getTopPanel();
            assertTrue(appList instanceof AppListPanel);
            final RecyclerView grid = find(appList.getView2(), RecyclerView.class);
            await("grid with the dot of widget 1", new Callable<Boolean>() {
                public Boolean call() {
                    return grid.getChildCount() == 2 && grid.getChildAt(0).findViewById(R.id.red_dot).getVisibility() == View.VISIBLE;
                }
            });
            assertEquals("Gifts", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());
            assertEquals("News", ((TextView) grid.getChildAt(1).findViewById(R.id.name)).getText().toString());
            assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.red_dot).getVisibility());
            // As wide as its 4 columns (the stand-in's limit, 72dp each, 8dp padding), flipped left under the entry.
            assertEquals(entry.getRight() - 4 * 72 - 16, grid.getX(), 0f);
            shot(cards.getView2(), appList.getView2(), "target/app-list-from-start.png");

            // A tap clears the dot, opens the widget's page and reports the click to the stand-in.
            reports = server.business().reportCount();
            grid.getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.red_dot).getVisibility());
            Intent page = shadowOf(game.getApplication()).getNextStartedActivity();
            assertEquals(server.httpBase() + "/event.html", page.getStringExtra("_webview_url"));
            awaitReports(server, reports + 1);

            // Every protocol request's access statistic goes to the /habo collector.
            await("access statistics at /habo", new Callable<Boolean>() {
                public Boolean call() {
                    for (Map<String, String> s : server.habo().statistics()) {
                        if ("2500".equals(s.get("commandid"))) {
                            return true;
                        }
                    }
                    return false;
                }
            });

            // 21 quick taps on the own avatar turn dev mode on; its button opens the dev list.
            appList.postFinish();
            ShadowLooper.idleMainLooper();
            View devButton = cards.findViewById(R.id.open_dev_list);
            assertEquals(View.INVISIBLE, devButton.getVisibility());
            for (int i = 0; i < 21; i++) {
                cards.findViewById(R.id.user_icon).performClick();
            }
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, devButton.getVisibility());

            // Debug info shows the signed-in account.
            String info = ((TextView) openFromDevList(devButton, panels, R.id.setting_open_debug_info, DebugInfoFloatPanel.class)
                    .findViewById(R.id.tv_debug_info)).getText().toString();
            assertTrue(info, info.contains("userId:10001\n") && info.contains("openId:qq-open-1\n"));

            // The log export zips the log file that this start wrote.
            panels.getTopPanel().postFinish();
            devButton.performClick();
            ShadowLooper.idleMainLooper();
            panels.getTopPanel().findViewById(R.id.setting_pull_log).performClick();
            Intent send = null;
            for (long end = System.currentTimeMillis() + 60000; send == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                send = shadowOf(game).getNextStartedActivity();
            }
            assertNotNull("log export chooser", send);
            ZipFile zip = new ZipFile(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
            String lines = new String(readAll(zip.getInputStream(zip.entries().nextElement())), "UTF-8");
            zip.close();
            assertTrue(lines.contains("BehaviorReportSuccess"));

            // A report the stand-in refuses is kept, and sent at the next start.
            server.business().refuseReports(true);
            reports = server.business().reportCount();
            panels.getTopPanel().postFinish();
            ShadowLooper.idleMainLooper();
            devButton.performClick();
            final BehaviorCacheManager cache = new BehaviorCacheManager();
            await("refused report kept", new Callable<Boolean>() {
                public Boolean call() {
                    return !cache.loadBehaviors(0, 50).isEmpty();
                }
            });
            server.business().refuseReports(false);
            Field agent = ReportManager.class.getDeclaredField("instance");
            agent.setAccessible(true);
            agent.set(null, null);
            ReportManager.getInstance();
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            awaitReports(server, reports + 1);
            await("cache emptied", new Callable<Boolean>() {
                public Boolean call() {
                    return cache.loadBehaviors(0, 50).isEmpty();
                }
            });

            // The environment switch sets the network's server type, then ends the process.
            FloatPanel env = openFromDevList(null, panels, R.id.setting_change_enviroment, EnviromentSetting.class);
            env.findViewById(R.id.enviroment_test).performClick();
            // the network's answer first (on real time), then the 2 s the tip is shown, then the clearing (a worker)
            await("switch tip", new Callable<Boolean>() {
                public Boolean call() {
                    return "您已经选择切换到测试环境，即将退出应用...".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            await("process ended", new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowProcess.wasKilled(android.os.Process.myPid());
                }
            });
            // The network's server list reads the stored type at the next start.
            Field servers = ServerListManager.class.getDeclaredField("instance");
            servers.setAccessible(true);
            servers.set(null, null);
            assertEquals(1, NetworkEngine.getInstance().getServerType());
        } finally {
            server.stop();
        }
    }

    private static FloatPanel openFromDevList(View devButton, FloatPanelManager panels, int row, Class<?> panel) {
        if (devButton != null) {
            devButton.performClick();
            ShadowLooper.idleMainLooper();
        }
        assertTrue(panels.getTopPanel() instanceof DevListFloatPanel);
        panels.getTopPanel().findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(panel.isInstance(panels.getTopPanel()));
        return panels.getTopPanel();
    }

    private static void awaitReports(final LauncherServer server, final int count) throws Exception {
        await("1301 reports at the stand-in: " + count, new Callable<Boolean>() {
            public Boolean call() {
                return server.business().reportCount() >= count;
            }
        });
    }

    /** Runs the main looper (its clock standing still) until done, a minute at most. */
    private static void await(String what, Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; !done.call() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(what, done.call());
    }

    private static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The card panel with the app list's window over it. */
    private static void shot(View under, View over, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(under.getWidth(), under.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        under.draw(canvas);
        over.draw(canvas);
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
