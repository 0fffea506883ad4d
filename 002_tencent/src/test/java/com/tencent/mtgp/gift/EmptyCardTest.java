package com.tencent.mtgp.gift;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tencent.mtgp.base.ViewTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * The card list's empty states: an error card when nothing could be loaded, a "no more" card when
 * the feed is empty, drawn through the view-type adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyCardTest {

    @Test
    public void errorThenEmptyCardIsDrawn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        ViewTypeAdapter adapter = new ViewTypeAdapter().registerItemView(new EmptyCardView());
        list.setAdapter(adapter);
        activity.setContentView(list);

        adapter.addItem(new EmptyCardView.EmptyCardBean(EmptyCardView.CardEmptyType.NETWORK));
        assertEquals("网络连接出错了", cardTitle(list));

        adapter.clear(list);
        adapter.addItem(new EmptyCardView.EmptyCardBean(EmptyCardView.CardEmptyType.NONECARD));
        assertEquals("没有更多内容", cardTitle(list));
        assertEquals(1, list.getChildCount());
    }

    private static String cardTitle(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        list.measure(1000, 800);
        list.layout(0, 0, 1000, 800);
        return ((TextView) list.getChildAt(0).findViewById(R.id.card_title)).getText().toString();
    }
}
