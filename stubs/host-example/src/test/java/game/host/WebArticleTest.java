package game.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.fp.FloatPanelManager;
import com.tencent.bible.saturn.plugin.PluginFragmentActivity;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.ui.widget.image.AsyncImageView;
import com.tencent.bible.webview.ui.GameWebView;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.mtg.ui.ptr.PullToRefreshRecyclerView;
import com.tencent.mtgp.CardFloatPanel;
import com.tencent.mtgp.details.InfoDetailPanel;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.share.SharePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.launcher.LauncherServer;

/**
 * From the game's start against the launcher server stand-in: the avatar opens the card panel; a card's
 * web link opens the stand-in's page (title, 分享, back, close; the JS bridge and login cookies only on a
 * trusted host), an article link opens the article detail (cmd 1803, pull-down asks again), whose "分享"
 * opens the share panel that sends to the chosen platform (the MSDK stand-in records it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebArticleTest {

    @Test
    public void cardsOpenWebPageAndArticleAndArticleShares() throws Exception {
        LauncherServer server = LauncherServer.start(null, 0, 0, 0, new File("target/launcher-test"));
        try {
            server.applyClientSettings();
            LoginEvents events = new LoginEvents();
            Robolectric.buildActivity(GameActivity.class).setup().get();
            events.await(1);
            Replies.watch();
            FloatPanelManager panels = FloatPanelManager.getManager(TransformContext.getContext());
            View avatar = panels.getTopPanel().getView2().findViewById(R.id.avatar);
            avatar.performClick();
            idle();
            CardFloatPanel cards = (CardFloatPanel) panels.getTopPanel();

            // News 4: a web link to a page of the stand-in's HTTP server
            String page = server.httpBase() + "/article1.html";
            card(cards, "News 4").performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            PluginFragmentActivity web = Robolectric.buildActivity(PluginFragmentActivity.class, started).setup().get();
            idle();
            ViewGroup container = (ViewGroup) web.findViewById(com.tencent.mtgp.webview.R.id.webview_container);
            WebView view = (WebView) ((GameWebView) container.getChildAt(0)).getWebView().getView();
            assertEquals(page, shadowOf(view).getLastLoadedUrl());
            assertNull("no login cookies for a host not trusted", CookieManager.getInstance().getCookie(page));
            TextView title = (TextView) web.findViewById(com.tencent.mtgp.foundataion.R.id.titlebar_title);
            assertEquals("News 4", title.getText().toString());
            shadowOf(view).getWebChromeClient().onReceivedTitle(view, pageTitle(page));
            assertEquals("Season opens", title.getText().toString());

            // the page's "分享" (after it loaded) sends it to the platform chosen in the share panel
            shadowOf(view).getWebViewClient().onPageFinished(view, page);
            ViewGroup actions = (ViewGroup) web.findViewById(com.tencent.mtgp.foundataion.R.id.titlebar_rigth_button_layout);
            assertEquals(1, actions.getChildCount());
            shot(web.getWindow().getDecorView(), "web-article");
            actions.getChildAt(0).performClick();
            idle();
            SharePanel share = webShare();
            layout(share.getView2());
            assertEquals("WeChat, timeline, QQ, QZone: both platforms the MSDK stand-in reports", 4, recycler(share.getView2()).getAdapter().getItemCount());
            WGPlatform.sent.clear();
            item(share, 2).performClick();
            assertEquals("WGSendToQQ", WGPlatform.sent.get(0).get(0));
            // to QQ: the card's summary as text, its image URL as image
            assertEquals(Arrays.<Object>asList("What is new this week", page + "?&adtag=qq", server.httpBase() + "/info.png"),
                    WGPlatform.sent.get(0).subList(3, 6));
            // to WeChat: the summary, and a thumb made from the card's (blue) image
            actions.getChildAt(0).performClick();
            idle();
            item(webShare(), 0).performClick();
            for (int tries = 0; tries < 400 && WGPlatform.sent.size() < 2; tries++) {
                Thread.sleep(50);
            }
            assertEquals("the WeChat share reached the MSDK stand-in", 2, WGPlatform.sent.size());
            assertEquals(Arrays.<Object>asList("WGSendToWeixinWithUrl", "What is new this week"), Arrays.asList(WGPlatform.sent.get(1).get(0), WGPlatform.sent.get(1).get(3)));
            byte[] thumb = (byte[]) WGPlatform.sent.get(1).get(6);
            int px = BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getPixel(24, 24);
            assertTrue(Integer.toHexString(px), Math.abs(Color.red(px) - 0x34) < 16 && Math.abs(Color.blue(px) - 0xdb) < 16);

            // the page's JS bridge: refused from the stand-in's host (not trusted), answered on a trusted one
            js(view, "jsbridge://common/closeWebView");
            assertFalse(web.isFinishing());
            ((GameWebView) container.getChildAt(0)).loadUrl("https://game.qq.com/news");
            idle();
            String cookies = CookieManager.getInstance().getCookie("https://game.qq.com/news");
            for (String c : new String[]{"login_type=1", "user_id=10001", "qq_app_id=1101", "web_ticket=refresh-10001", "user_token=6163636573732d3130303031"}) {
                assertTrue(cookies, cookies.contains(c));
            }
            js(view, "jsbridge://share/shareWebPage?p=" + Uri.encode("{\"title\":\"T\",\"describe\":\"D\",\"contentUrl\":\"" + page + "\",\"picUrl\":\"\"}"));
            item(webShare(), 3).performClick();
            assertEquals(Arrays.<Object>asList("T", "D", page + "?&adtag=qq"), WGPlatform.sent.get(2).subList(2, 5));
            js(view, "jsbridge://common/isAppInstalled?packageName=com.none&callback=cb");
            assertEquals("cb('{\"result\":\"false\"}')", shadowOf(view).getLastEvaluatedJavascript());
            js(view, "jsbridge://open/openNative?url=" + Uri.encode("wegamesdk://articleDetail?id=2&title=Patch%20notes"));
            assertTrue(String.valueOf(panels.getTopPanel()), panels.getTopPanel() instanceof InfoDetailPanel);
            assertEquals(1, asked(server, 1803, 1));
            panels.getTopPanel().postFinish();

            // with history: a "Close" action besides "分享", and Back goes back a page, not out
            ShadowWebView history = shadowOf(view);
            history.pushEntryToHistory(page);
            history.pushEntryToHistory("https://game.qq.com/news");
            history.getWebViewClient().onPageFinished(view, "https://game.qq.com/news");
            assertEquals(2, actions.getChildCount());
            web.onBackPressed();
            idle();
            assertEquals(1, history.getGoBackInvocations());
            assertFalse(web.isFinishing());
            actions.getChildAt(1).performClick();
            assertTrue(web.isFinishing());

            // News 1: an article link; the detail comes from cmd 1803, in the stand-in's order
            card(cards, "News 1").performClick();
            idle();
            FloatPanel detail = panels.getTopPanel();
            assertTrue(String.valueOf(detail), detail instanceof InfoDetailPanel);
            View root = detail.getView2();
            PullToRefreshRecyclerView ptr = (PullToRefreshRecyclerView) root.findViewById(R.id.recyclerView);
            RecyclerView list = ptr.getInnerRecyclerView();
            assertEquals(2, asked(server, 1803, 2));
            for (int tries = 0; tries < 100 && list.getChildCount() < 3; tries++) {
                Thread.sleep(50);
                layout(root);
            }
            assertEquals("Season opens", ((TextView) root.findViewById(R.id.titlebar_title)).getText().toString());
            assertEquals(3, list.getChildCount());
            assertEquals("Season opens", text(list, 0, R.id.title));
            String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(1765000000000L));
            assertEquals(day + " Launcher team", text(list, 0, R.id.author));
            assertEquals("Log in to get the season pass.", text(list, 1, R.id.text));
            assertEquals(server.httpBase() + "/info.png",
                    ((AsyncImageView) list.getChildAt(2).findViewById(R.id.image)).getAsyncImageUrl());
            shot(root, "article-detail");

            pullDown(ptr);
            assertEquals(3, asked(server, 1803, 3));

            ViewGroup detailActions = (ViewGroup) root.findViewById(R.id.titlebar_rigth_button_layout);
            detailActions.getChildAt(0).performClick();
            idle();
            share = (SharePanel) panels.getTopPanel();
            shot(share.getView2(), "share-panel");
            WGPlatform.sent.clear();
            item(share, 1).performClick();
            for (int tries = 0; tries < 100 && WGPlatform.sent.isEmpty(); tries++) {
                Thread.sleep(50);
            }
            assertEquals("WGSendToWeixinWithUrl", WGPlatform.sent.get(0).get(0));
            assertEquals("Season opens", WGPlatform.sent.get(0).get(2));
            assertTrue(String.valueOf(WGPlatform.sent.get(0).get(4)).startsWith(server.httpBase() + "/article1.html"));
        } finally {
            server.stop();
        }
    }

    /** How many times the stand-in was asked this command, waiting up to a minute for n (sent from a pool thread). */
    private static int asked(LauncherServer server, int cmd, int n) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; server.business().asked(cmd) < n && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        return server.business().asked(cmd);
    }

    private static SharePanel webShare() {
        return (SharePanel) FloatPanelManager.getManager(TransformContext.getContext(), PluginFragmentActivity.class.getName()).getTopPanel();
    }

    private static void js(WebView view, String call) {
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, call);
        idle();
    }

    private static View item(SharePanel panel, int position) {
        layout(panel.getView2());
        return recycler(panel.getView2()).getLayoutManager().findViewByPosition(position);
    }

    private static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static void pullDown(View v) {
        int[] ys = {10, 40, 80, 120, 160, 200, 240, 280, 320, 360, 400, 440, 480, 520, 560, 600, 600};
        for (int i = 0; i < ys.length; i++) {
            long t = SystemClock.uptimeMillis();
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t, action, 100, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    /** The card view showing this title, scrolled into the card panel's list. */
    private static View card(CardFloatPanel cards, String title) throws InterruptedException {
        PullToRefreshRecyclerView ptr = (PullToRefreshRecyclerView) cards.getView2().findViewById(R.id.recyclerView);
        RecyclerView list = ptr.getInnerRecyclerView();
        for (int tries = 0; tries < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); tries++) {
            idle();
            Thread.sleep(50);
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(cards.getView2());
            for (int c = 0; c < list.getChildCount(); c++) {
                View found = withText(list.getChildAt(c), title);
                if (found != null) {
                    return list.getChildAt(c).findViewById(R.id.content_layout);
                }
            }
        }
        throw new AssertionError("no card " + title);
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the page served at this URL gives as its title (a real web view reports it to the chrome client). */
    private static String pageTitle(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            assertTrue(m.find());
            return m.group(1);
        }
    }

    /** The stand-in's replies first (on real time), then 1 s on the looper's clock. */
    private static void idle() {
        Replies.await();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static void layout(View v) {
        idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1280, 720);
        idle();
    }

    private static void shot(View v, String name) throws Exception {
        layout(v);
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
