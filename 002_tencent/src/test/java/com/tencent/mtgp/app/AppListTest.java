package com.tencent.mtgp.app;

import android.util.SparseArray;

import com.tencent.aurora.proto.launcher_proto.CardReddot;
import com.tencent.aurora.proto.launcher_proto.TGetWidgetAndSwitchReq;
import com.tencent.aurora.proto.launcher_proto.TGetWidgetAndSwitchRsp;
import com.tencent.aurora.proto.launcher_proto.TGetWidgetReddotBatchReq;
import com.tencent.aurora.proto.launcher_proto.TGetWidgetReddotBatchRsp;
import com.tencent.aurora.proto.launcher_proto.TGetWidgetReddotRspItem;
import com.tencent.aurora.proto.launcher_proto.TWidgetInfo;
import com.tencent.bible.event.EventCenter;
import com.tencent.mtgp.tools.FeatureTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * App list: widgets from 2500, their red dots from 2501 (counts sent back next time), a tapped app
 * loses its dot, a logout empties the list and drops the callbacks, the next login loads it again and
 * a callback registered after the load gets it at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    static TGetWidgetAndSwitchRsp widgets() {
        TGetWidgetAndSwitchRsp rsp = new TGetWidgetAndSwitchRsp();
        rsp.enabled = true;
        rsp.maxTimestamp = 3;
        rsp.limit = 4;
        rsp.widgets = new TWidgetInfo[]{widget(1, "Gifts"), widget(2, "News")};
        return rsp;
    }

    static TWidgetInfo widget(int id, String name) {
        TWidgetInfo info = new TWidgetInfo();
        info.widgetId = id;
        info.name = name;
        info.iconUrl = "http://127.0.0.1/widget.png";
        info.url = "http://127.0.0.1/" + name + ".html";
        return info;
    }

    static TGetWidgetReddotBatchRsp dots() {
        TGetWidgetReddotRspItem first = new TGetWidgetReddotRspItem();
        first.widgetId = 1;
        first.hasReddot = true;
        first.reddotCount = 2;
        first.cardReddot = new CardReddot();
        first.cardReddot.imageUrl = "http://127.0.0.1/dot.png";
        TGetWidgetReddotRspItem second = new TGetWidgetReddotRspItem();
        second.widgetId = 2;
        TGetWidgetReddotBatchRsp rsp = new TGetWidgetReddotBatchRsp();
        rsp.items = new TGetWidgetReddotRspItem[]{first, second};
        return rsp;
    }

    /** Loads the list and its dots the way the server answers; returns the dots delivered. */
    static SparseArray<String> load(FeatureTestSupport net) throws Exception {
        AppListManager.getInstance().requestWidgets();
        int dotAsks = net.count(2501);
        net.answer(2500, 0, widgets());
        net.await(2501, dotAsks + 1);
        net.answer(2501, 0, dots());
        final List<SparseArray<String>> delivered = new ArrayList<>();
        AppListManager.OnBatchGetAppReddotCallback callback = new AppListManager.OnBatchGetAppReddotCallback() {
            @Override
            public void onReddotLoaded(SparseArray<String> reddotMap) {
                delivered.add(reddotMap);
            }
        };
        AppListManager.getInstance().addBatchReddotCallback(callback);
        AppListManager.getInstance().removeBatchReddotCallback(callback);
        return delivered.get(0);
    }

    @Test
    public void appsAndDotsFromServerTapClearsDot() throws Exception {
        FeatureTestSupport net = new FeatureTestSupport().login(7);
        AppListManager manager = AppListManager.getInstance();
        manager.requestWidgets();
        assertEquals(0, net.<TGetWidgetAndSwitchReq>body(net.last(2500)).clientMaxTimestamp);
        SparseArray<String> dots = load(net);

        List<App> apps = manager.getAppList();
        assertEquals(2, apps.size());
        assertEquals("Gifts", apps.get(0).name);
        assertEquals("http://127.0.0.1/News.html", apps.get(1).url);
        assertEquals(4, manager.getSpanCount());
        assertTrue(manager.isSwitchOn());
        assertEquals("http://127.0.0.1/dot.png", dots.get(1));
        assertNull(dots.get(2));

        App first = apps.get(0);
        first.setReddotUrl(dots.get(1));
        manager.clearAppReddot(first);
        assertNull(first.reddotUrl);

        // The next asks carry the max timestamp and the counts of the last replies.
        manager.requestWidgets();
        assertEquals(3, net.<TGetWidgetAndSwitchReq>body(net.last(2500)).clientMaxTimestamp);
        int dotAsks = net.count(2501);
        net.answer(2500, 0, widgets());
        net.await(2501, dotAsks + 1);
        TGetWidgetReddotBatchReq dotReq = net.body(net.last(2501));
        assertEquals(1, dotReq.items[0].widgetId);
        assertEquals(2, dotReq.items[0].reddotCount);
        net.answer(2501, 0, dots());
    }

    @Test
    public void logoutClearsListAndCallbacksNextLoginLoadsAgain() throws Exception {
        FeatureTestSupport net = new FeatureTestSupport().login(7);
        final List<List<App>> loaded = new ArrayList<>();
        AppListManager.OnGetAppListCallback panel = new AppListManager.OnGetAppListCallback() {
            @Override
            public void onAppListLoaded(List<App> appList, boolean switchOn) {
                loaded.add(new ArrayList<>(appList));
            }
        };
        AppListManager.getInstance().clearData();
        AppListManager.getInstance().addAppListCallback(panel);
        try {
            load(net);
            assertEquals(1, loaded.size());

            EventCenter.getInstance().post("login_manager", 3);
            FeatureTestSupport.idle();
            assertTrue(AppListManager.getInstance().getAppList().isEmpty());
            assertTrue(!AppListManager.getInstance().isSwitchOn());

            int asked = net.count(2500);
            EventCenter.getInstance().post("login_manager", 1);
            FeatureTestSupport.idle();
            assertEquals(asked + 1, net.count(2500));
            net.answer(2500, 0, widgets());
            assertEquals("the list is loaded again after the login", 2, AppListManager.getInstance().getAppList().size());
            assertEquals("a callback registered before the logout is dropped", 1, loaded.size());
            // a panel registering after the load (a reply racing the card panel's onCreate2) gets the list at once
            AppListManager.getInstance().addAppListCallback(panel);
            assertEquals(2, loaded.size());
            assertEquals(2, loaded.get(1).size());
        } finally {
            AppListManager.getInstance().removeAppListCallback(panel);
        }
    }
}
