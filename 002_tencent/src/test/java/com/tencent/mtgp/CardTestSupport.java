package com.tencent.mtgp;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.protobuf.nano.MessageNano;
import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.fp.FloatPanelManager;
import com.tencent.bible.transform.TransformContext;
import com.tencent.mtgp.gift.GiftManager;
import com.tencent.mtgp.login.LoginManagerServer;
import com.tencent.mtgp.login.Ticket;
import com.tencent.mtgp.login.UserInfo;
import com.tencent.mtgp.network.NetworkEngine;
import com.tencent.mtgp.network.agent.TransferAgent;
import com.tencent.mtgp.network.request.ProtocolRequest;
import com.tencent.mtgp.tools.FeatureTestSupport;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Card and gift tests: a game activity with the float panels attached, a logged-in user, and a
 * transfer agent that keeps each request so the test answers it as the server would.
 */
public final class CardTestSupport implements TransferAgent {
    public final List<ProtocolRequest> sent = new ArrayList<>();
    public final Activity activity;

    public CardTestSupport() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TransformContext.setContext(activity.getApplication());
        FloatPanelManager.getManager(activity).attachActivity(activity);
        FeatureTestSupport.set(NetworkEngine.getInstance(), "transferAgent", this);
        FeatureTestSupport.set(null, GiftManager.class, "instance", null);
        UserInfo user = new UserInfo();
        user.userId = 7;
        user.nickName = "玩家";
        user.ticket = new Ticket();
        user.ticket.appId = "app";
        user.ticket.accessTokenData = new byte[]{1};
        FeatureTestSupport.set(LoginManagerServer.getInstance(), "userInfo", user);
    }

    @Override
    public int transfer(ProtocolRequest req) {
        sent.add(req);
        return 0;
    }

    /** The last request sent with this command, or null. */
    public ProtocolRequest last(int cmd) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).getCmd() == cmd) {
                return sent.get(i);
            }
        }
        return null;
    }

    public <T extends MessageNano> T body(ProtocolRequest req) throws Exception {
        return FeatureTestSupport.body(req);
    }

    /** Answers the last request of this command: code 0 with the message, or a failure code. */
    public void answer(int cmd, int code, Object data) throws Exception {
        FeatureTestSupport.respond(last(cmd), cmd, code, data);
        idle();
    }

    public FloatPanel top() {
        return FloatPanelManager.getManager(activity).getTopPanel();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    public static void layout(View v) {
        idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1280, 720);
        idle();
    }

    /** Draws the view into target/NAME.png, for looking at the screen. */
    public static void shot(View v, String name) throws Exception {
        layout(v);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(bitmap));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The first TextView under root with this id, or null. */
    public static String text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
