package com.tencent.mtgp.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.fp.FloatPanelManager;
import com.tencent.bible.saturn.plugin.PluginFragmentActivity;
import com.tencent.bible.transform.TransformContext;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.mtgp.webview.WebPageTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs: the page's share menu and JS "share" plug-in, and the share panel (gaps D.md jobs 11, 13). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String PAGE = "https://game.qq.com/news/1";
    private PluginFragmentActivity activity;
    private WebView view;

    @Before
    public void setUp() throws Exception {
        WebPageTest.setUpPlugin();
        activity = WebPageTest.openPage(PAGE, "活动", "card text", "https://game.qq.com/icon.png");
        view = WebPageTest.webView(activity);
        WGPlatform.sent.clear();
    }

    private void js(String method, String json) {
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "jsbridge://share/" + method + "?p=" + Uri.encode(json));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private SharePanel topSharePanel() {
        FloatPanel top = FloatPanelManager.getManager(TransformContext.getContext(),
                PluginFragmentActivity.class.getName()).getTopPanel();
        assertTrue(String.valueOf(top), top instanceof SharePanel);
        return (SharePanel) top;
    }

    private static SharePanel.ShareContent content(SharePanel panel) {
        return panel.getPanelIntent().getParcelableExtra("content");
    }

    @Test
    public void shareMenuSharesTheCardOrWhatThePageSet() {
        shadowOf(view).getWebViewClient().onPageFinished(view, PAGE);
        ViewGroup actions = (ViewGroup) activity.findViewById(com.tencent.mtgp.foundataion.R.id.titlebar_rigth_button_layout);
        assertEquals("分享 is the only action in full screen", 1, actions.getChildCount());

        actions.getChildAt(0).performClick();
        idle();
        SharePanel.ShareContent card = content(topSharePanel());
        assertEquals("https://game.qq.com/icon.png", card.imageUrl);
        assertEquals("card text", card.summary);

        js("setShareData", "{\"title\":\"T\",\"describe\":\"D%20d\",\"contentUrl\":\"https://game.qq.com/s\",\"picUrl\":\"https://game.qq.com/p.png\"}");
        actions.getChildAt(0).performClick();
        idle();
        SharePanel.ShareContent page = content(topSharePanel());
        assertEquals("T", page.title);
        assertEquals("D d", page.summary);
        assertEquals("https://game.qq.com/s", page.url);
        assertEquals("https://game.qq.com/p.png", page.imageUrl);
    }

    @Test
    public void panelListsInstalledPlatformsAndSendsToTheChosenOne() throws Exception {
        File thumb = File.createTempFile("thumb", ".png");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String share = "{\"title\":\"T\",\"describe\":\"D\",\"contentUrl\":\"https://game.qq.com/s\",\"picUrl\":\"" + thumb.getPath() + "\"}";

        js("shareWebPage", share);
        SharePanel panel = topSharePanel();
        assertEquals(4, panel.mAdapter.getDataCount());
        View timeline = itemView(panel, 1);
        assertEquals("分享至朋友圈", ((TextView) timeline).getText().toString());
        timeline.performClick();
        List<Object> wx = WGPlatform.sent.get(0);
        assertEquals("WGSendToWeixinWithUrl", wx.get(0));
        assertEquals(eWechatScene.WechatScene_Timeline, wx.get(1));
        assertEquals("https://game.qq.com/s?&adtag=weixin", wx.get(4));
        assertTrue(((byte[]) wx.get(6)).length > 0);

        js("shareWebPage", share);
        itemView(topSharePanel(), 2).performClick();
        List<Object> qq = WGPlatform.sent.get(1);
        assertEquals("WGSendToQQ", qq.get(0));
        assertEquals(eQQScene.QQScene_Session, qq.get(1));
        assertEquals("T", qq.get(2));
        assertEquals("D", qq.get(3));
        assertEquals("https://game.qq.com/s?&adtag=qq", qq.get(4));
    }

    private static View itemView(SharePanel panel, int position) {
        View root = panel.getView2();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        idle();
        return panel.mRecyclerView.getLayoutManager().findViewByPosition(position);
    }
}
