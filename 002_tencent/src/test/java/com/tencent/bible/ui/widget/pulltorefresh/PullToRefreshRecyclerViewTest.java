package com.tencent.bible.ui.widget.pulltorefresh;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.bible.ptr.R;
import com.tencent.bible.ui.widget.pulltorefresh.base.BasePullToRefresh;
import com.tencent.bible.ui.widget.pulltorefresh.listener.OnRefreshListener;
import com.tencent.bible.ui.widget.recyclerView.BindViewHolder;
import com.tencent.bible.ui.widget.recyclerView.BindViewRecyclerViewAdapter;
import com.tencent.mtg.ui.ptr.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshRecyclerViewTest {

    public static class Row extends BindViewRecyclerViewAdapter.BindView<TextView, String> {
        @Override
        public TextView createView(Context context) {
            return new TextView(context);
        }

        @Override
        public void bindData(BindViewRecyclerViewAdapter adapter, BindViewHolder holder, String item) {
            view = (TextView) holder.itemView;
            view.setText(item);
        }
    }

    private Activity activity;
    private PullToRefreshRecyclerView ptr;
    private BindViewRecyclerViewAdapter<String> adapter;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ptr = new PullToRefreshRecyclerView(activity);
        ptr.getInnerRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
        ptr.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(BasePullToRefresh refreshView) {
                refreshes++;
            }

            @Override
            public void onLoadMore(BasePullToRefresh refreshView) {
                loads++;
            }
        });
        adapter = new BindViewRecyclerViewAdapter<String>(activity, Row.class);
        ptr.getInnerRecyclerView().setAdapter(adapter);
        activity.setContentView(ptr);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        ptr.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        ptr.layout(0, 0, 480, 800);
    }

    private void touch(int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
        ptr.dispatchTouchEvent(e);
        e.recycle();
    }

    private void scrollList() {
        ptr.getInnerRecyclerView().smoothScrollBy(0, 1);
        idle();
    }

    /** The first view of this type under root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The line of text a view shows, or null when it shows none. */
    public static String shownText(View view) {
        TextView text = find(view, TextView.class);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    @Test
    public void pullDownRefreshesAndCompleteSlidesBack() {
        adapter.addItems(Arrays.asList("a", "b"));
        idle();
        touch(MotionEvent.ACTION_DOWN, 10);
        for (int y = 40; y <= 600; y += 40) {
            touch(MotionEvent.ACTION_MOVE, y);
        }
        touch(MotionEvent.ACTION_UP, 600);
        assertEquals(1, refreshes);
        assertTrue(ptr.isRefreshing());
        DefaultRefreshHeader header = (DefaultRefreshHeader) ptr.getChildAt(1);
        assertEquals(DefaultRefreshHeader.TEXT_REFRESHING, shownText(header));

        ptr.setRefreshComplete(true, true, "");
        idle();
        assertFalse(ptr.isRefreshing());
        assertEquals(0f, ptr.getRefreshableView().getTranslationY(), 0f);

        // a short pull is not enough
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 60);
        touch(MotionEvent.ACTION_UP, 60);
        idle();
        assertEquals(1, refreshes);
    }

    @Test
    public void endOfListLoadsMoreUntilNoMore() {
        adapter.addItems(Arrays.asList("a", "b", "c"));
        idle();
        scrollList();
        assertEquals(1, loads);
        LoadMoreDefaultFooterView footer = find(ptr, LoadMoreDefaultFooterView.class);
        assertNotNull("footer row shown at the end of the list", footer);
        assertTrue(footer.isLoadingShown());
        scrollList();
        assertEquals("no second load while one runs", 1, loads);

        ptr.setLoadMoreComplete(false, true);
        assertEquals(activity.getString(R.string.cube_default_error_msg), shownText(footer));

        ptr.setLoadMoreComplete(true, false);
        idle();
        assertEquals(activity.getString(R.string.cube_views_load_more_loaded_no_more), shownText(footer));
        assertNotNull("footer row attached", footer.getParent());
        scrollList();
        assertEquals(1, loads);

        // a refresh with more data opens the list again; mode 1 (pull-down only) closes it
        ptr.setRefreshComplete(true, true, "");
        scrollList();
        assertEquals(2, loads);
        ptr.setLoadMoreComplete(true, true);
        ptr.setMode(1);
        idle();
        assertNull("footer dropped in mode 1", footer.getParent());
        scrollList();
        assertEquals(2, loads);
    }

    @Test
    public void emptyListShowsEmptyOrErrorMessage() {
        ptr.setEmptyViewEnable(true);
        ptr.setRefreshComplete(false, true, null);
        View first = ((ViewGroup) ptr.getChildAt(0)).getChildAt(0);
        assertTrue(first instanceof com.tencent.mtg.ui.ptr.MtgpEmptyView);
        EmptyView empty = (EmptyView) first;
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, ptr.getInnerRecyclerView().getVisibility());
        assertEquals(activity.getString(R.string.cube_default_error_msg), shownText(empty));

        ptr.setRefreshComplete(true, false, null);
        assertEquals(activity.getString(R.string.cube_views_load_more_loaded_empty), shownText(empty));

        adapter.addItems(Collections.singletonList("a"));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, ptr.getInnerRecyclerView().getVisibility());
    }
}
