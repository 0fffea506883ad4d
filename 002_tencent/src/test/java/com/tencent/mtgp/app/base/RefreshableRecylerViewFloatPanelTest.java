package com.tencent.mtgp.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.bible.fp.FloatPanelManager;
import com.tencent.bible.ui.widget.recyclerView.BindViewHolder;
import com.tencent.bible.ui.widget.recyclerView.BindViewRecyclerViewAdapter;
import com.tencent.mtg.ui.ptr.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefreshableRecylerViewFloatPanelTest {

    public static class Row extends BindViewRecyclerViewAdapter.BindView<TextView, String> {
        @Override
        public TextView createView(Context context) {
            return new TextView(context);
        }

        @Override
        public void bindData(BindViewRecyclerViewAdapter adapter, BindViewHolder holder, String item) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    public static class ListPanel extends RefreshableRecylerViewFloatPanel {
        int pulledDown, pulledUp;
        BindViewRecyclerViewAdapter<String> adapter;

        public ListPanel(Context context) {
            super(context);
        }

        @Override
        protected void onCreate2() {
            super.onCreate2();
            PullToRefreshRecyclerView list = getRecyclerView();
            adapter = new BindViewRecyclerViewAdapter<String>(getContext2(), Row.class);
            list.getInnerRecyclerView().setAdapter(adapter);
            setContentView(list);
        }

        @Override
        protected boolean isPageReportEnabled() {
            return false; // no page reports: the network isn't set up here
        }

        @Override
        protected void onPullDownRefresh(PullToRefreshRecyclerView view) {
            pulledDown++;
            adapter.clear();
            adapter.addItems(Arrays.asList("a", "b", "c"));
            view.setRefreshComplete(true, true, null);
        }

        @Override
        protected void onPullUpRefresh(PullToRefreshRecyclerView view) {
            pulledUp++;
            adapter.addItems(Arrays.asList("d", "e"));
            view.setLoadMoreComplete(true, false);
        }
    }

    private static void idle(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    private static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (float y = from; y <= to; y += 40) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
    }

    @Test
    public void panelListRefreshesAndLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatPanelManager manager = FloatPanelManager.getManager(activity, "ptr" + System.nanoTime());
        manager.attachActivity(activity);
        ListPanel panel = new ListPanel(activity);
        panel.setManager(manager);
        panel.postShow();
        assertTrue(panel.isVisible());
        PullToRefreshRecyclerView list = panel.getRecyclerView();
        idle(list);

        drag(list, 10, 600);
        idle(list);
        assertEquals(1, panel.pulledDown);
        assertEquals(3, panel.adapter.getDataCount());

        list.getInnerRecyclerView().smoothScrollBy(0, 1);
        idle(list);
        assertEquals(1, panel.pulledUp);
        assertEquals(5, panel.adapter.getDataCount());
        list.getInnerRecyclerView().smoothScrollBy(0, 1);
        idle(list);
        assertEquals("no more after the last page", 1, panel.pulledUp);

        panel.postFinish();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(panel.getView2().getParent());
    }
}
