package game.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.aurora.proto.launcher_proto.TCardExtInfo;
import com.tencent.aurora.proto.launcher_proto.TGetCardListByPageReq;
import com.tencent.aurora.proto.launcher_proto.TGetCardListByPageRsp;
import com.tencent.aurora.proto.tgpmobile_proto.TDeliverGiftGroupReq;
import com.tencent.aurora.proto.tgpmobile_proto.TSelectGameInfo;
import com.google.protobuf.nano.MessageNano;
import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.fp.FloatPanelManager;
import com.tencent.bible.transform.TransformContext;
import com.tencent.mtg.ui.ptr.PullToRefreshRecyclerView;
import com.tencent.mtgp.CardFloatPanel;
import com.tencent.mtgp.base.DataBean;
import com.tencent.mtgp.base.ViewTypeAdapter;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.gift.data.BaseCard;
import com.tencent.mtgp.gift.dialog.ConfirmDialog;
import com.tencent.mtgp.gift.dialog.MultiSelectDialog;
import com.tencent.mtgp.gift.dialog.ReceiveGiftDialog;
import com.tencent.mtgp.home.GameUserPanel;
import com.tencent.mtgp.info.SpinnerFloatPanel;
import com.tencent.mtgp.report.ReportManager;
import com.tencent.mtgp.report.agent.UserBehaviorReportAgent;
import com.weigan.loopview.LoopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.launcher.LauncherServer;

/** From the game's start: the avatar opens the card feed of the launcher server stand-in; gifts, paging, an event picture, "not interested", close. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardFeedTest {
    private LauncherServer server;

    @Test
    public void avatarOpensTheServersCardsWhichReceiveGiftsPageAndHide() throws Exception {
        server = LauncherServer.start(null, 0, 0, 0, new File("target/launcher-test"));
        try {
            server.applyClientSettings();
            LoginEvents events = new LoginEvents();
            Robolectric.buildActivity(GameActivity.class).setup();
            events.await(1);
            final GameUserPanel avatar = (GameUserPanel) until("avatar", () -> top() instanceof GameUserPanel ? top() : null);

            // Page 0 of size 8: gift (1), gift set (3) and info (2) cards in the server's order.
            CardFloatPanel panel = tapAvatar(avatar);
            until("page 0", () -> ids(panel).size() == 8);
            assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), ids(panel));
            assertEquals(Arrays.asList(1, 3, 1, 3, 2, 2, 2, 2), types(panel));
            assertFalse("the avatar gives way to the feed", avatar.isVisible());
            assertEquals("Archer Fan", ((TextView) panel.getView2().findViewById(R.id.user_name)).getText().toString());
            Replies.await();
            shot(panel.getView2(), "card-feed");

            // Scrolling to the end loads page 1: the videos (6) and the events (pictext 5, picture 4).
            list(panel).smoothScrollBy(3000, 0);
            until("page 1", () -> {
                layout(panel.getView2());
                return ids(panel).size() == 12;
            });
            assertEquals(Arrays.asList(6, 6, 5, 4), types(panel).subList(8, 12));
            Replies.await();
            shot(panel.getView2(), "card-feed-end");

            // The event picture (12) opens its link in a web page and reports the click to the server.
            tap(card(panel, 12), R.id.image_layout);
            Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(server.httpBase() + "/event.html", web == null ? null : web.getStringExtra("_webview_url"));
            until("CARD_ACTIVITY_CLICK at the stand-in", () -> server.business().reported().contains("CARD_ACTIVITY_CLICK"));

            // Gift with zones: the dialog binds the first role; picking zone West (2001) lists its roles (2002).
            tap(card(panel, 1), R.id.receive_btn);
            ReceiveGiftDialog dialog = (ReceiveGiftDialog) top();
            assertEquals("Archer", text(dialog.getView2(), R.id.show_role_name));
            tap(dialog.getView2(), R.id.show_role_name);
            until("roles of East", () -> "Archer".equals(text(dialog.getView2(), R.id.character__name)));
            tap(dialog.getView2(), R.id.server_container);
            MultiSelectDialog zones = (MultiSelectDialog) top();
            layout(zones.getView2());
            turnWheel((LoopView) zones.getView2().findViewById(R.id.loopview), 1);
            tap(zones.getView2(), R.id.timepick_button_go);
            until("roles of West", () -> "Knight".equals(text(dialog.getView2(), R.id.character__name)));
            assertEquals("West", text(dialog.getView2(), R.id.server_name));
            shot(dialog.getView2(), "gift-dialog");
            tap(dialog.getView2(), R.id.positive);
            until("card 1 received", () -> received(card(panel, 1)));
            // the server gave group 1 to Knight in West: asked again for him it refuses with "already received"
            assertEquals(20705, deliver(1, 2, "r-2001"));

            // "Not interested" on info card 5: it leaves the list and the server (2103) leaves it out of page 0.
            tap(card(panel, 5), R.id.btn_more);
            SpinnerFloatPanel spinner = (SpinnerFloatPanel) top();
            layout(spinner.getView2());
            ListView rows = (ListView) spinner.getView2().findViewById(R.id.spinner_list);
            assertEquals("不感兴趣", text(rows.getChildAt(0), R.id.text));
            tap(rows.getChildAt(0), R.id.text);
            assertFalse(ids(panel).contains(5));
            until("2103 reached the server", () -> !serverPage0().contains(5));

            // The close button brings the avatar back.
            tap(panel.getView2(), R.id.close_btn);
            until("avatar back", () -> top() == avatar && avatar.isVisible());
            // the newest card time loaded (card 12) is the red dot's baseline now
            assertEquals(1765043200, field(field(avatar, "reddotManager"), "maxCardId"));

            // The game turns its zones off: a gift is received in one tap with the first role of 2003.
            JsonObject data = (JsonObject) field(server.business(), "data");
            data.remove("zones");
            avatar.getView2().findViewById(R.id.avatar).performClick();
            CardFloatPanel again = (CardFloatPanel) field(avatar, "cardFloatPanel");
            assertTrue("cached cards first: " + ids(again), ids(again).contains(5));
            layout(again.getView2());
            until("fresh page 0", () -> ids(again).size() == 8 && !ids(again).contains(5));
            tap(card(again, 3), R.id.receive_btn);
            until("card 3 received", () -> received(card(again, 3)));
            assertTrue(((Set<?>) field(server.business(), "delivered")).contains("30/r-1001"));

            // Group 4 is received elsewhere meanwhile: the card's button gets the server's code and its reason.
            assertEquals(0, deliver(4, 0, "r-1001"));
            List<String> pageEnds = pageEnds();
            tap(card(again, 4), R.id.receive_btn);
            ConfirmDialog failed = (ConfirmDialog) until("failure dialog", () -> top() instanceof ConfirmDialog ? top() : null);
            layout(failed.getView2());
            assertEquals("已经领取过了", text(failed.getView2(), R.id.message));
            tap(failed.getView2(), R.id.positive);
            // its OK closes it once: one page end (PAGE_HIDE, PAGE_DURATION) reported
            assertEquals(1, Collections.frequency(pageEnds, "page_ConfirmDialog"));

            // Back closes the feed too.
            View root = again.getView2().getRootView();
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            until("avatar back after back", () -> top() == avatar && avatar.isVisible());
        } finally {
            server.stop();
        }
    }

    private CardFloatPanel tapAvatar(GameUserPanel avatar) throws Exception {
        avatar.getView2().findViewById(R.id.avatar).performClick();
        ShadowLooper.idleMainLooper();
        CardFloatPanel panel = (CardFloatPanel) top();
        layout(panel.getView2());
        return panel;
    }

    /** Cards of page 0 as the server would answer them now. */
    private List<Integer> serverPage0() throws Exception {
        TGetCardListByPageReq req = new TGetCardListByPageReq();
        req.pageSize = 8;
        TGetCardListByPageRsp rsp = (TGetCardListByPageRsp) server.business().answer(2101, MessageNano.toByteArray(req)).body;
        List<Integer> ids = new ArrayList<>();
        for (TCardExtInfo c : rsp.cards) {
            ids.add(c.baseInfo.cardId);
        }
        return ids;
    }

    /** Another device receives a gift group for a role: the server's code. */
    private int deliver(int groupId, int zoneId, String roleId) throws Exception {
        TDeliverGiftGroupReq req = new TDeliverGiftGroupReq();
        req.groupId = groupId;
        req.gameInfo = new TSelectGameInfo();
        req.gameInfo.zoneId = zoneId;
        req.gameInfo.roleId = roleId;
        return server.business().answer(2000, MessageNano.toByteArray(req)).code;
    }

    /** Page ids whose end the behaviour report agent gets from now on (still reported as before). */
    private static List<String> pageEnds() throws Exception {
        List<String> ends = new ArrayList<>();
        UserBehaviorReportAgent agent = ReportManager.getInstance();
        Field instance = ReportManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, Proxy.newProxyInstance(agent.getClass().getClassLoader(), new Class<?>[]{UserBehaviorReportAgent.class}, (p, m, args) -> {
            if ("reportPageHide".equals(m.getName()) && args[0] instanceof String) {
                ends.add((String) args[0]);
            }
            return m.invoke(agent, args);
        }));
        return ends;
    }

    private static FloatPanel top() {
        return FloatPanelManager.getManager(TransformContext.getContext()).getTopPanel();
    }

    private static RecyclerView list(CardFloatPanel panel) {
        return ((PullToRefreshRecyclerView) panel.getView2().findViewById(R.id.recyclerView)).getInnerRecyclerView();
    }

    private static List<DataBean> items(CardFloatPanel panel) throws Exception {
        Field adapter = CardFloatPanel.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        return ((ViewTypeAdapter) adapter.get(panel)).getItems();
    }

    private static List<Integer> ids(CardFloatPanel panel) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (DataBean item : items(panel)) {
            ids.add(item instanceof BaseCard ? ((BaseCard) item).cardId : -1);
        }
        return ids;
    }

    private static List<Integer> types(CardFloatPanel panel) throws Exception {
        List<Integer> types = new ArrayList<>();
        for (DataBean item : items(panel)) {
            types.add(item.getItemViewType());
        }
        return types;
    }

    /** The view of this card, scrolled into sight. */
    private static View card(CardFloatPanel panel, int cardId) throws Exception {
        int position = ids(panel).indexOf(cardId);
        list(panel).scrollToPosition(position);
        layout(panel.getView2());
        return list(panel).findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean received(View card) {
        return "已领取".equals(text(card, R.id.receive_btn));
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The stand-in's replies first (on real time), then 2 s on the looper's clock. */
    private static void idle() {
        Replies.await();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Runs the main thread until the condition holds (network answers come from other threads); a minute at most. */
    private static <T> T until(String what, Callable<T> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            idle();
            T result = condition.call();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("waited in vain for " + what);
    }

    private static void layout(View v) {
        ShadowLooper.idleMainLooper();
        v.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1280, 720);
        ShadowLooper.idleMainLooper();
    }

    /** Draws the view into target/NAME.png. */
    private static void shot(View v, String name) throws Exception {
        layout(v);
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Drags the wheel by whole rows (positive: to later items) and lets it settle. */
    private static void turnWheel(LoopView wheel, int rows) {
        float row = wheel.getMeasuredHeight() / 7f;
        float y = wheel.getMeasuredHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            t += 200;
            wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y - row * rows * i / 10f, 0));
        }
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y - row * rows, 0));
        idle();
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
