package com.tencent.mtgp.tools;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.protobuf.nano.MessageNano;
import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.fp.FloatPanelManager;
import com.tencent.bible.app.AppVersion;
import com.tencent.bible.saturn.plugin.Plugin;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.transform.TransformGlobal;
import com.tencent.mtgp.login.LoginManagerServer;
import com.tencent.mtgp.login.Ticket;
import com.tencent.mtgp.login.UserInfo;
import com.tencent.mtgp.network.NetworkEngine;
import com.tencent.mtgp.network.agent.TransferAgent;
import com.tencent.mtgp.network.request.ProtocolRequest;
import com.tencent.mtgp.network.request.ProtocolRequestListener;
import com.tencent.mtgp.network.request.ProtocolResponse;

import org.robolectric.Robolectric;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Article detail, app list and dev screen tests: a game activity with the float panels attached,
 * a logged-in user, and a transfer agent that keeps each request for the test to answer.
 */
public final class FeatureTestSupport implements TransferAgent {
    /** How long a request sent from a pool thread may take to come: generous, for slow and loaded machines. */
    private static final long WAIT_MS = 30000;
    public final List<ProtocolRequest> sent = new CopyOnWriteArrayList<>();
    public final Activity activity;

    public FeatureTestSupport() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // panel managers made in an earlier test hold that test's application
        Field managers = FloatPanelManager.class.getDeclaredField("managers");
        managers.setAccessible(true);
        ((java.util.Map<?, ?>) managers.get(null)).clear();
        TransformContext.setContext(activity.getApplication());
        TransformGlobal.init(activity.getApplication(), new AppVersion(10203, "1.2.3"), new Plugin());
        FloatPanelManager.getManager(activity).attachActivity(activity);
        set(NetworkEngine.getInstance(), "transferAgent", this);
        LoginManagerServer.getInstance().init(activity.getApplication());
    }

    public FeatureTestSupport login(long userId) throws Exception {
        UserInfo user = new UserInfo();
        user.userId = userId;
        user.nickName = "玩家";
        user.ticket = new Ticket();
        user.ticket.appId = "app";
        user.ticket.openId = "open-" + userId;
        user.ticket.accessTokenData = new byte[]{1};
        set(LoginManagerServer.getInstance(), "userInfo", user);
        return this;
    }

    public FeatureTestSupport logout() throws Exception {
        set(LoginManagerServer.getInstance(), "userInfo", null);
        return this;
    }

    @Override
    public int transfer(ProtocolRequest req) {
        sent.add(req);
        return 0;
    }

    public int count(int cmd) {
        int n = 0;
        for (ProtocolRequest req : sent) {
            if (req.getCmd() == cmd) {
                n++;
            }
        }
        return n;
    }

    /** Waits for the n-th request of this command (sent from a pool thread); fails when it doesn't come. */
    public void await(int cmd, int n) throws InterruptedException {
        for (long end = System.currentTimeMillis() + WAIT_MS; count(cmd) < n && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        if (count(cmd) < n) {
            throw new AssertionError("request " + cmd + " #" + n + " not sent within " + WAIT_MS + " ms; sent " + count(cmd));
        }
    }

    /** The last request sent with this command, waiting for one sent from a pool thread; fails when none comes. */
    public ProtocolRequest last(int cmd) throws InterruptedException {
        await(cmd, 1);
        for (int i = sent.size() - 1; ; i--) {
            if (sent.get(i).getCmd() == cmd) {
                return sent.get(i);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends MessageNano> T body(ProtocolRequest req) throws Exception {
        Method m = findMethod(req.getClass(), "buildBody");
        m.setAccessible(true);
        return (T) m.invoke(req);
    }

    /** Answers the last request of this command: code 0 with the message, or a failure code. */
    public void answer(int cmd, int code, Object data) throws Exception {
        respond(last(cmd), cmd, code, data);
        idle();
    }

    /** Hands the request's listener the server's answer: code 0 with the message, or a failure code. */
    public static void respond(ProtocolRequest req, int cmd, int code, Object data) throws Exception {
        Field f = ProtocolRequest.class.getDeclaredField("listener");
        f.setAccessible(true);
        ProtocolRequestListener listener = (ProtocolRequestListener) f.get(req);
        ProtocolResponse rsp = new ProtocolResponse();
        rsp.setCode(code);
        rsp.setData(data);
        if (code == 0) {
            listener.onSuccess(cmd, req, rsp);
        } else {
            listener.onFailure(cmd, req, rsp);
        }
    }

    public FloatPanel top() {
        return FloatPanelManager.getManager(activity).getTopPanel();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
    }

    public static void layout(View v, int width, int height) {
        idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
        idle();
    }

    /** Draws the view into target/NAME.png, for looking at the screen. */
    public static void shot(View v, String name) throws Exception {
        layout(v, v.getWidth() > 0 ? v.getWidth() : 1280, v.getHeight() > 0 ? v.getHeight() : 720);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static void set(Object target, String name, Object value) throws Exception {
        set(target, target.getClass(), name, value);
    }

    public static void set(Object target, Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    private static Method findMethod(Class<?> c, String name) throws NoSuchMethodException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == 0) {
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
}
