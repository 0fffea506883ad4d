package com.tencent.mtgp.details;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.aurora.proto.launcher_proto.TGetLauncherArticleDetailReq;
import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.router.ui.Routers;
import com.tencent.bible.startup.Startup;
import com.tencent.bible.ui.widget.image.AsyncImageView;
import com.tencent.mtg.ui.ptr.PullToRefreshRecyclerView;
import com.tencent.mtgp.app.base.BaseFloatPanel;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.info.InfoCard;
import com.tencent.mtgp.share.SharePanel;
import com.tencent.mtgp.tools.CardHelper;
import com.tencent.mtgp.tools.FeatureTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A card link "wegamesdk://articleDetail?id=…" opens the article detail panel (so does the router):
 * the 1803 reply shows as title, date and author, then paragraphs and images in order; pulling
 * down asks again; with a share icon the title bar gets "分享", which opens the share panel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoDetailPanelTest {

    @Test
    public void cardLinkOpensArticleInOrderRefreshAsksAgainShareOpens() throws Exception {
        FeatureTestSupport net = new FeatureTestSupport().login(7);
        Method register = Startup.class.getDeclaredMethod("registerRouters", android.content.Context.class);
        register.setAccessible(true);
        register.invoke(null, net.activity);

        BaseFloatPanel cards = new BaseFloatPanel(net.activity);
        cards.postShow();
        FeatureTestSupport.idle();
        InfoCard card = new InfoCard();
        card.link = "wegamesdk://articleDetail?id=7&title=Season";
        CardHelper.openCardLink(cards, card);
        FeatureTestSupport.idle();
        FloatPanel panel = net.top();
        assertTrue(panel instanceof InfoDetailPanel);
        assertEquals(7, net.<TGetLauncherArticleDetailReq>body(net.last(1803)).articleId);
        assertEquals(1, net.count(1803));

        net.answer(1803, 0, InfoDetailTest.reply());
        View root = panel.getView2();
        FeatureTestSupport.layout(root, 720, 1280);
        assertEquals("Season opens", ((TextView) root.findViewById(R.id.titlebar_title)).getText().toString());
        PullToRefreshRecyclerView ptr = (PullToRefreshRecyclerView) root.findViewById(R.id.recyclerView);
        RecyclerView list = ptr.getInnerRecyclerView();
        assertEquals(4, list.getChildCount());
        assertEquals("Season opens", text(list, 0, R.id.title));
        assertEquals("2025-12-06 Editor", text(list, 0, R.id.author));
        assertEquals("First paragraph", text(list, 1, R.id.text));
        assertEquals("http://127.0.0.1/a.png",
                ((AsyncImageView) list.getChildAt(2).findViewById(R.id.image)).getAsyncImageUrl());
        assertEquals("Second paragraph", text(list, 3, R.id.text));
        FeatureTestSupport.shot(root, "article-detail");

        pullDown(ptr);
        assertEquals(2, net.count(1803));
        net.answer(1803, 0, InfoDetailTest.reply());

        ViewGroup actions = (ViewGroup) root.findViewById(R.id.titlebar_rigth_button_layout);
        assertEquals(View.VISIBLE, actions.getVisibility());
        actions.getChildAt(0).performClick();
        FeatureTestSupport.idle();
        assertTrue(net.top() instanceof SharePanel);

        // the same link opened through the router (as JS openNative does)
        assertTrue(Routers.open(net.activity, "wegamesdk://articleDetail?id=8&title=Patch"));
        FeatureTestSupport.idle();
        assertTrue(net.top() instanceof InfoDetailPanel);
        assertEquals(8, net.<TGetLauncherArticleDetailReq>body(net.last(1803)).articleId);
    }

    private static void pullDown(PullToRefreshRecyclerView ptr) {
        touch(ptr, MotionEvent.ACTION_DOWN, 10);
        for (int y = 40; y <= 600; y += 40) {
            touch(ptr, MotionEvent.ACTION_MOVE, y);
        }
        touch(ptr, MotionEvent.ACTION_UP, 600);
        FeatureTestSupport.idle();
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }
}
