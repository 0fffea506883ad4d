package com.tencent.mtgp;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.tencent.aurora.proto.launcher_proto.TGetCardListByPageReq;
import com.tencent.aurora.proto.launcher_proto.THideCardReq;
import com.tencent.bible.event.EventCenter;
import com.tencent.mtg.ui.ptr.PullToRefreshRecyclerView;
import com.tencent.mtgp.base.DataBean;
import com.tencent.mtgp.base.ViewTypeAdapter;
import com.tencent.mtgp.gift.GiftManager;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.info.SpinnerFloatPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.tencent.mtgp.CardTestSupport.layout;
import static com.tencent.mtgp.CardTestSupport.text;
import static com.tencent.mtgp.Cards.card;
import static com.tencent.mtgp.Cards.gift;
import static com.tencent.mtgp.Cards.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The card panel (cmd 2101): cached then fresh cards, paging, empty/error cards, close, "not interested" (2103). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardFloatPanelTest {
    private CardTestSupport s;

    @Before
    public void setUp() throws Exception {
        s = new CardTestSupport();
    }

    private CardFloatPanel open() {
        CardFloatPanel panel = new CardFloatPanel(s.activity);
        panel.postShow();
        layout(panel.getView2());
        return panel;
    }

    private static RecyclerView list(CardFloatPanel panel) {
        return ((PullToRefreshRecyclerView) panel.getView2().findViewById(R.id.recyclerView)).getInnerRecyclerView();
    }

    private static List<Integer> types(CardFloatPanel panel) throws Exception {
        Field adapter = CardFloatPanel.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        List<Integer> types = new ArrayList<>();
        for (DataBean item : ((ViewTypeAdapter) adapter.get(panel)).getItems()) {
            types.add(item.getItemViewType());
        }
        return types;
    }

    @Test
    public void showsCachedCardsThenPageZeroByType() throws Exception {
        GiftManager.getInstance().queryCardListByPage(0, 8, null);
        s.answer(2101, 0, page(-1, gift(1, 1, "")));

        CardFloatPanel panel = open();
        assertEquals(Arrays.asList(1), types(panel));
        TGetCardListByPageReq req = s.body(s.last(2101));
        assertEquals(0, req.pageNum);
        assertEquals(8, req.pageSize);
        assertNotNull("zones prefetched", s.last(2001));
        assertNotNull("roles prefetched", s.last(2003));

        s.answer(2101, 0, page(6, gift(1, 1, ""), gift(2, 2, "礼包组"), card(3, 2, 0),
                card(4, 3, 2), card(5, 3, 1), card(6, 4, 0)));
        assertEquals(Arrays.asList(1, 3, 2, 4, 5, 6), types(panel));
        layout(panel.getView2());
        assertEquals("card 1", text(list(panel).getChildAt(0), R.id.card_title));
        CardTestSupport.shot(panel.getView2(), "cards-panel");
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() throws Exception {
        CardFloatPanel panel = open();
        s.answer(2101, 0, page(2, card(1, 2, 0), card(2, 2, 0)));
        int before = s.sent.size();
        list(panel).smoothScrollBy(1, 0);
        layout(panel.getView2());

        assertTrue("a page request after scrolling", s.sent.indexOf(s.last(2101)) >= before);
        TGetCardListByPageReq next = s.body(s.last(2101));
        assertEquals(2, next.pageNum);
        s.answer(2101, 0, page(-1, card(3, 2, 0)));
        assertEquals(Arrays.asList(2, 2, 2), types(panel));
    }

    @Test
    public void emptyFeedAndFailedRefreshShowTheirCards() throws Exception {
        CardFloatPanel empty = open();
        s.answer(2101, 0, page(-1));
        layout(empty.getView2());
        assertEquals("没有更多内容", text(list(empty).getChildAt(0), R.id.card_title));

        GiftManager.getInstance().queryCardListByPage(0, 8, null);
        s.answer(2101, 1, null);
        CardFloatPanel failed = open();
        s.answer(2101, 1, null);
        layout(failed.getView2());
        assertEquals(Arrays.asList(0), types(failed));
        assertEquals("网络连接出错了", text(list(failed).getChildAt(0), R.id.card_title));
    }

    @Test
    public void closeHandsOutTheNewestCardTime() throws Exception {
        CardFloatPanel panel = open();
        s.answer(2101, 0, page(-1, card(1, 2, 0), card(9, 2, 0), card(4, 2, 0)));
        final long[] closed = {-1};
        panel.setCloseListener(new CardFloatPanel.ICloseListener() {
            @Override
            public void onClose(long lastCardTimestampSec) {
                closed[0] = lastCardTimestampSec;
            }
        });
        panel.getView2().findViewById(R.id.close_btn).performClick();
        CardTestSupport.idle();
        assertEquals(1009, closed[0]);
        assertEquals(View.GONE, panel.getView2().getVisibility());
        EventCenter.getInstance().post("DevModeM", 1);
        CardTestSupport.idle();
        assertEquals("a closed panel hears no dev mode event", View.INVISIBLE, panel.getView2().findViewById(R.id.open_dev_list).getVisibility());
    }

    /** "…" → "不感兴趣" removes that card (2103 with its id); the last removal leaves the empty card. */
    @Test
    public void notInterestedRemovesTheCardAndHidesItOnTheServer() throws Exception {
        CardFloatPanel panel = open();
        s.answer(2101, 0, page(-1, card(5, 2, 0), card(6, 2, 0)));
        for (int cardId : new int[]{5, 6}) {
            layout(panel.getView2());
            list(panel).getChildAt(0).findViewById(R.id.btn_more).performClick();
            CardTestSupport.idle();
            SpinnerFloatPanel spinner = (SpinnerFloatPanel) s.top();
            ListView rows = (ListView) spinner.getView2().findViewById(R.id.spinner_list);
            layout(spinner.getView2());
            rows.getChildAt(0).findViewById(R.id.text).performClick();
            CardTestSupport.idle();
            THideCardReq hide = s.body(s.last(2103));
            assertEquals(cardId, hide.cardId);
        }
        layout(panel.getView2());
        assertEquals(Arrays.asList(0), types(panel));
        assertEquals("没有更多内容", text(list(panel).getChildAt(0), R.id.card_title));
    }
}
