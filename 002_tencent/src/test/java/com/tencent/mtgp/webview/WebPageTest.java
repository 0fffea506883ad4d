package com.tencent.mtgp.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.bible.app.AppVersion;
import com.tencent.bible.fp.FloatPanelManager;
import com.tencent.bible.saturn.plugin.Plugin;
import com.tencent.bible.saturn.plugin.PluginFragmentActivity;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.transform.TransformGlobal;
import com.tencent.bible.webview.ui.GameWebView;
import com.tencent.mtgp.app.base.dialog.AlertDialog;
import com.tencent.mtgp.login.LoginManagerServer;
import com.tencent.mtgp.login.Ticket;
import com.tencent.mtgp.login.wtlogin.QQTickets;
import com.tencent.mtgp.login.UserInfo;
import com.tencent.mtgp.network.NetworkEngine;
import com.tencent.mtgp.network.agent.TransferAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

/** Job: a card's web link opens WebViewFragment over a GameWebView (gaps D.md job 10). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageTest {

    /** Logs in QQ user 42 and sets up the plug-in's globals; reports go nowhere. */
    public static void setUpPlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TransformContext.setContext(app);
        TransformGlobal.init(app, new AppVersion(10203, "1.2.3"), new Plugin());
        UserInfo user = new UserInfo();
        user.userId = 42;
        user.ticket = new QQTickets();
        user.ticket.accountType = Ticket.ACCOUNT_TYPE_QQ;
        user.ticket.accessTokenData = new byte[]{0x0a, 0x1b};
        user.ticket.webAccessToken = "wt";
        Field f = LoginManagerServer.class.getDeclaredField("userInfo");
        f.setAccessible(true);
        f.set(LoginManagerServer.getInstance(), user);
        Field agent = NetworkEngine.class.getDeclaredField("transferAgent");
        agent.setAccessible(true);
        agent.set(NetworkEngine.getInstance(), (TransferAgent) req -> 0);
    }

    /** Opens the page as a card does and returns the host activity once the web view loaded. */
    public static PluginFragmentActivity openPage(String url, String title, String describe, String picUrl) {
        WebViewPanel.showWebView(null, url, title, picUrl, describe);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PluginFragmentActivity activity = Robolectric.buildActivity(PluginFragmentActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    public static WebView webView(PluginFragmentActivity activity) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.webview_container);
        return (WebView) ((GameWebView) container.getChildAt(0)).getWebView().getView();
    }

    private static void click(PluginFragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        setUpPlugin();
    }

    @Test
    public void cardLinkLoadsWithLoginCookiesAndShowsPageTitleAndProgress() throws Exception {
        PluginFragmentActivity activity = openPage("https://game.qq.com/news/1", "活动", "desc", "https://game.qq.com/i.png");
        WebView view = webView(activity);
        assertEquals("https://game.qq.com/news/1", shadowOf(view).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie("https://game.qq.com/news/1");
        for (String c : new String[]{"login_type=1", "user_id=42", "user_token=0a1b", "web_ticket=wt", "platform_ver=10203"}) {
            assertTrue(cookies, cookies.contains(c));
        }
        assertTrue("pages can tell the app version", view.getSettings().getUserAgentString().endsWith("V1_AND_JGLAUNCHER_1.2.3_10203"));
        TextView title = (TextView) activity.findViewById(com.tencent.mtgp.foundataion.R.id.titlebar_title);
        assertEquals("活动", title.getText().toString());

        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Page");
        assertEquals("Page", title.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/web-page.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "");
        assertEquals("资讯详情", title.getText().toString());

        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.loading_progress);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 37);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(37, progress.getProgress());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }

    @Test
    public void cookiesGoOnlyToTrustedHosts() {
        openPage("https://other.example.com/a", "t", "", "");
        assertEquals(null, CookieManager.getInstance().getCookie("https://other.example.com/a"));
    }

    @Test
    public void bottomButtonsNavigateReloadAndClose() {
        PluginFragmentActivity activity = openPage("https://game.qq.com/news/1", "活动", "", "");
        WebView view = webView(activity);
        ShadowWebView web = shadowOf(view);
        web.pushEntryToHistory("https://game.qq.com/news/1");
        web.pushEntryToHistory("https://game.qq.com/news/2");

        click(activity, R.id.back);
        assertEquals(1, web.getGoBackInvocations());
        click(activity, R.id.goahead);
        assertEquals(1, web.getGoForwardInvocations());
        click(activity, R.id.refresh);
        assertEquals(1, web.getReloadInvocations());
        click(activity, R.id.close);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jsAlertShowsAMessageDialog() {
        PluginFragmentActivity activity = openPage("https://game.qq.com/news/1", "活动", "", "");
        WebView view = webView(activity);
        final boolean[] confirmed = new boolean[1];
        Class<?> receiver = JsResult.class.getDeclaredClasses()[0];
        Object r = Proxy.newProxyInstance(receiver.getClassLoader(), new Class[]{receiver}, (p, m, a) -> confirmed[0] = true);
        JsResult result = org.robolectric.util.ReflectionHelpers.callConstructor(JsResult.class,
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(receiver, r));

        assertTrue(shadowOf(view).getWebChromeClient().onJsAlert(view, "https://game.qq.com/news/1", "hello", result));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
        Object top = FloatPanelManager.getManager(TransformContext.getContext(), PluginFragmentActivity.class.getName()).getTopPanel();
        assertTrue(String.valueOf(top), top instanceof AlertDialog);
    }
}
