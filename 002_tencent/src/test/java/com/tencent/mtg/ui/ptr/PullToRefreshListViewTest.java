package com.tencent.mtg.ui.ptr;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.bible.ptr.R;
import com.tencent.bible.ui.widget.pulltorefresh.LoadMoreDefaultFooterView;
import com.tencent.bible.ui.widget.pulltorefresh.base.BasePullToRefresh;
import com.tencent.bible.ui.widget.pulltorefresh.listener.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static com.tencent.bible.ui.widget.pulltorefresh.PullToRefreshRecyclerViewTest.find;
import static com.tencent.bible.ui.widget.pulltorefresh.PullToRefreshRecyclerViewTest.shownText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
    private PullToRefreshListView ptr;
    private int refreshes;
    private int loads;
    private int userScrollStates;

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
        ptr.getInnerListView().smoothScrollBy(1, 0);
        idle();
    }

    @Test
    public void pullDownRefreshesThenEndOfListLoadsMoreUntilNoMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ptr = new PullToRefreshListView(activity);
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
        ListView list = ptr.getInnerListView();
        // the list's own setOnScrollListener only collects; the container forwards to it
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                userScrollStates++;
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        activity.setContentView(ptr);
        idle();

        touch(MotionEvent.ACTION_DOWN, 10);
        for (int y = 40; y <= 600; y += 40) {
            touch(MotionEvent.ACTION_MOVE, y);
        }
        touch(MotionEvent.ACTION_UP, 600);
        assertEquals(1, refreshes);
        assertTrue(ptr.isRefreshing());
        ptr.completeRefreshWithLoadMore(true, true, "");
        idle();
        assertFalse(ptr.isRefreshing());

        scrollList();
        assertEquals(1, loads);
        assertTrue(userScrollStates > 0);
        LoadMoreDefaultFooterView footer = find(ptr, LoadMoreDefaultFooterView.class);
        assertNotNull("footer row shown at the end of the list", footer);
        assertTrue(footer.isLoadingShown());
        scrollList();
        assertEquals("no second load while one runs", 1, loads);

        ptr.setLoadMoreFlags(true, false);
        idle();
        assertEquals(activity.getString(R.string.cube_views_load_more_loaded_no_more), shownText(footer));
        scrollList();
        assertEquals(1, loads);
    }
}
