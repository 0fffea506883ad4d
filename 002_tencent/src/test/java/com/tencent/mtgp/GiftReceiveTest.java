package com.tencent.mtgp;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.aurora.proto.tgpmobile_proto.TDeliverGiftGroupReq;
import com.tencent.aurora.proto.tgpmobile_proto.TDeliverGiftGroupRsp;
import com.tencent.aurora.proto.tgpmobile_proto.TGameZoneItem;
import com.tencent.aurora.proto.tgpmobile_proto.TQueryGameZoneRsp;
import com.tencent.aurora.proto.tgpmobile_proto.TQueryRoleExRsp;
import com.tencent.aurora.proto.tgpmobile_proto.TQueryRoleReq;
import com.tencent.aurora.proto.tgpmobile_proto.TQueryRoleRsp;
import com.tencent.aurora.proto.tgpmobile_proto.TRoleInfo;
import com.tencent.bible.fp.FloatPanel;
import com.tencent.mtg.ui.ptr.PullToRefreshRecyclerView;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.gift.dialog.ConfirmDialog;
import com.tencent.mtgp.gift.dialog.MultiSelectDialog;
import com.tencent.mtgp.gift.dialog.ReceiveGiftDialog;
import com.weigan.loopview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.tencent.mtgp.CardTestSupport.layout;
import static com.tencent.mtgp.CardTestSupport.text;
import static com.tencent.mtgp.Cards.gift;
import static com.tencent.mtgp.Cards.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Receiving a gift from a card's button: one tap (2003 roles → 2000), or the zone/role dialog (2001, 2002 → 2000). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftReceiveTest {
    private CardTestSupport s;
    private CardFloatPanel panel;

    @Before
    public void setUp() throws Exception {
        s = new CardTestSupport();
    }

    private static TRoleInfo role(String id, String name, String zoneName) {
        TRoleInfo r = new TRoleInfo();
        r.roleId = id;
        r.roleName = name;
        r.zoneName = zoneName;
        return r;
    }

    private static TGameZoneItem zone(int id, String name) {
        TGameZoneItem z = new TGameZoneItem();
        z.zoneId = id;
        z.zoneName = name;
        return z;
    }

    /** Opens the card panel with two gift cards, the user's zones (maybe none) and roles. */
    private void openWith(boolean hasZones, TRoleInfo... roles) throws Exception {
        panel = new CardFloatPanel(s.activity);
        panel.postShow();
        layout(panel.getView2());
        TQueryGameZoneRsp zones = new TQueryGameZoneRsp();
        zones.zoneList = hasZones ? new TGameZoneItem[]{zone(1, "East"), zone(2, "West")} : new TGameZoneItem[0];
        s.answer(2001, 0, zones);
        TQueryRoleExRsp ex = new TQueryRoleExRsp();
        ex.hasGameZone = hasZones;
        ex.roleList = roles;
        s.answer(2003, 0, ex);
        s.answer(2101, 0, page(-1, gift(1, 11, ""), gift(2, 12, "")));
        layout(panel.getView2());
    }

    private View card(int index) {
        RecyclerView list = ((PullToRefreshRecyclerView) panel.getView2().findViewById(R.id.recyclerView)).getInnerRecyclerView();
        return list.getChildAt(index);
    }

    private void tapReceive(int index) {
        card(index).findViewById(R.id.receive_btn).performClick();
        CardTestSupport.idle();
    }

    private static void click(FloatPanel dialog, int id) {
        layout(dialog.getView2());
        dialog.getView2().findViewById(id).performClick();
        CardTestSupport.idle();
    }

    @Test
    public void oneTapSendsTheFirstRoleAndMarksTheCardReceived() throws Exception {
        openWith(false, role("r-1", "Archer", "East"));
        tapReceive(0);
        TDeliverGiftGroupReq req = s.body(s.last(2000));
        assertEquals(11, req.groupId);
        assertEquals(1, req.gameInfo.gameId);
        assertEquals("r-1", req.gameInfo.roleId);

        TDeliverGiftGroupRsp rsp = new TDeliverGiftGroupRsp();
        rsp.giftId = 110;
        s.answer(2000, 0, rsp);
        layout(panel.getView2());
        assertEquals(s.activity.getString(R.string.gift_received_hint), text(card(0), R.id.receive_btn));
    }

    @Test
    public void failureShowsTheReasonOfItsCode() throws Exception {
        openWith(false, role("r-1", "Archer", "East"));
        tapReceive(0);
        s.answer(2000, 20705, null);
        ConfirmDialog known = (ConfirmDialog) s.top();
        layout(known.getView2());
        assertEquals(s.activity.getString(R.string.receive_gift_failed), text(known.getView2(), R.id.title));
        assertEquals(s.activity.getString(R.string.receive_gift_failed_received), text(known.getView2(), R.id.message));
        click(known, R.id.positive);

        tapReceive(1);
        s.answer(2000, 3, null);
        ConfirmDialog other = (ConfirmDialog) s.top();
        layout(other.getView2());
        assertEquals(s.activity.getString(R.string.network_error_hint), text(other.getView2(), R.id.title));
        assertEquals(s.activity.getString(R.string.receive_gift_failed_retry_hint), text(other.getView2(), R.id.message));
    }

    @Test
    public void noRoleShowsAToastAndSendsNothing() throws Exception {
        openWith(false);
        tapReceive(0);
        assertEquals("没有角色可领取,请创建角色", ShadowToast.getTextOfLatestToast());
        assertEquals(null, s.last(2000));
    }

    @Test
    public void dialogSendsTheBoundRoleWithItsZone() throws Exception {
        openWith(true, role("r-2", "Knight", "West"));
        tapReceive(0);
        ReceiveGiftDialog dialog = (ReceiveGiftDialog) s.top();
        layout(dialog.getView2());
        assertEquals("Knight", text(dialog.getView2(), R.id.show_role_name));
        CardTestSupport.shot(dialog.getView2(), "gift-receive-dialog");
        click(dialog, R.id.positive);
        TDeliverGiftGroupReq req = s.body(s.last(2000));
        assertEquals(11, req.groupId);
        assertEquals(2, req.gameInfo.zoneId);
        assertEquals("West", req.gameInfo.zoneName);
        assertEquals("r-2", req.gameInfo.roleId);
    }

    @Test
    public void dialogSendsTheZoneAndRolePickedOnTheWheels() throws Exception {
        openWith(true, role("r-2", "Knight", "West"));
        tapReceive(0);
        ReceiveGiftDialog dialog = (ReceiveGiftDialog) s.top();
        click(dialog, R.id.show_role_name);

        click(dialog, R.id.server_container);
        MultiSelectDialog zones = (MultiSelectDialog) s.top();
        layout(zones.getView2());
        turnWheel((LoopView) zones.getView2().findViewById(R.id.loopview), -1);
        CardTestSupport.shot(zones.getView2(), "gift-zone-picker");
        click(zones, R.id.timepick_button_go);
        TQueryRoleReq query = s.body(s.last(2002));
        assertEquals(1, query.zoneId);
        assertEquals("East", text(dialog.getView2(), R.id.server_name));
        TQueryRoleRsp roles = new TQueryRoleRsp();
        roles.roleList = new TRoleInfo[]{role("r-3", "Archer", "East"), role("r-4", "Mage", "East")};
        s.answer(2002, 0, roles);
        assertEquals("Archer", text(dialog.getView2(), R.id.character__name));

        click(dialog, R.id.character_container);
        MultiSelectDialog picker = (MultiSelectDialog) s.top();
        layout(picker.getView2());
        turnWheel((LoopView) picker.getView2().findViewById(R.id.loopview), 1);
        click(picker, R.id.timepick_button_go);
        click(dialog, R.id.positive);

        TDeliverGiftGroupReq req = s.body(s.last(2000));
        assertEquals(1, req.gameInfo.zoneId);
        assertEquals("East", req.gameInfo.zoneName);
        assertEquals("r-4", req.gameInfo.roleId);
    }

    /** Drags the wheel by whole rows (positive: up, to later items) and lets it settle. */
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
        CardTestSupport.idle();
    }
}
