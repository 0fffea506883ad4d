package com.tencent.mtgp.app;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.protobuf.nano.MessageNano;
import com.tencent.aurora.proto.access_client_proto.TPackageReq;
import com.tencent.aurora.proto.tgpmobile_proto.TOssReportLogicReq;
import com.tencent.mtgp.CardFloatPanel;
import com.tencent.mtgp.dependence.ILoginManager;
import com.tencent.mtgp.dependence.StatisticsDependence;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.tools.FeatureTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app list: its entry in the card panel (shown with a red dot once apps are loaded) opens a
 * grid of the apps with their red dots; a tap clears the dot, opens the app's page and reports
 * the click.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppListPanelTest {

    @Test
    public void entryOpensGridWithDotsTapClearsDotOpensPageAndReports() throws Exception {
        FeatureTestSupport net = new FeatureTestSupport().login(7);
        StatisticsDependence.getInstance().init(null, new ILoginManager() {
            public long getUserId() { return 7; }
            public String getToken() { return "t"; }
            public int getLoginType() { return 1; }
        }, net.activity.getApplication());
        AppListTest.load(net);
        CardFloatPanel cards = new CardFloatPanel(net.activity);
        cards.postShow();
        FeatureTestSupport.layout(cards.getView2(), 1280, 720);
        AppListEntryView entry = (AppListEntryView) cards.getView2().findViewById(R.id.applist_entry);
        assertEquals(View.VISIBLE, entry.getVisibility());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.red_dot).getVisibility());
        FeatureTestSupport.shot(cards.getView2(), "app-list-entry");
        entry.performClick();
        FeatureTestSupport.idle();
        assertEquals(View.GONE, entry.findViewById(R.id.red_dot).getVisibility());
        AppListPanel panel = (AppListPanel) net.top();
        FeatureTestSupport.layout(panel.getView2(), 1280, 720);
        RecyclerView list = panel.recyclerView;
        assertEquals(2, list.getChildCount());
        assertEquals("Gifts", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("News", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.red_dot).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.red_dot).getVisibility());
        FeatureTestSupport.shot(panel.getView2(), "app-list");

        list.getChildAt(0).performClick();
        FeatureTestSupport.layout(panel.getView2(), 1280, 720);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.red_dot).getVisibility());
        Intent page = shadowOf(net.activity.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/Gifts.html", page.getStringExtra("_webview_url"));
        assertEquals("Gifts", page.getStringExtra("_webview_title"));
        TPackageReq pkg = MessageNano.mergeFrom(new TPackageReq(), (byte[]) net.last(1301).getRequestData());
        TOssReportLogicReq report = MessageNano.mergeFrom(new TOssReportLogicReq(), pkg.body);
        assertEquals("GAME_APPITEM_CLICK", report.reportInfos[0].subEventId);
        assertTrue(report.reportInfos[0].params.contains("\"appid\":\"1\""));
    }
}
