package com.tencent.mtgp.details;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tencent.aurora.proto.launcher_proto.LauncherArticle;
import com.tencent.aurora.proto.launcher_proto.LauncherArticleBlock;
import com.tencent.aurora.proto.launcher_proto.TGetLauncherArticleDetailRsp;
import com.tencent.bible.ui.widget.image.AsyncImageView;
import com.tencent.aurora.proto.launcher_proto.TGetLauncherArticleDetailReq;
import com.tencent.mtgp.app.base.manager.RequestType;
import com.tencent.mtgp.app.base.manager.UIManagerCallback;
import com.tencent.mtgp.details.manager.InfoDetail;
import com.tencent.mtgp.details.manager.InfoDetailManager;
import com.tencent.mtgp.tools.FeatureTestSupport;
import com.tencent.mtgp.gift.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Article detail: a 1803 reply becomes a title row, then the text paragraphs and images in the
 * reply's order; blocks of other types are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoDetailTest {

    static TGetLauncherArticleDetailRsp reply() {
        TGetLauncherArticleDetailRsp rsp = new TGetLauncherArticleDetailRsp();
        rsp.article = new LauncherArticle();
        rsp.article.articleId = 7;
        rsp.article.title = "Season opens";
        rsp.article.authorName = "Editor";
        rsp.article.publishTime = 1765000000L;
        rsp.article.blocks = new LauncherArticleBlock[]{
                block(1, "<b>First</b> paragraph"), block(2, "http://127.0.0.1/a.png"),
                block(9, "dropped"), block(1, "Second paragraph")};
        return rsp;
    }

    static LauncherArticleBlock block(int type, String content) {
        LauncherArticleBlock block = new LauncherArticleBlock();
        block.type = type;
        block.title = "caption";
        block.content = content;
        return block;
    }

    @Test
    public void paragraphsAndImagesInReplyOrder() {
        InfoDetail detail = new InfoDetail(reply());
        assertEquals(7, detail.id);

        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        InfoDetailAdapter adapter = new InfoDetailAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setDetails(detail.detailItems);
        ShadowLooper.idleMainLooper();
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);

        assertEquals(4, list.getChildCount());
        assertEquals("Season opens", text(list, 0, R.id.title));
        assertTrue(text(list, 0, R.id.author).endsWith(" Editor"));
        assertEquals("First paragraph", text(list, 1, R.id.text));
        assertEquals("http://127.0.0.1/a.png",
                ((AsyncImageView) list.getChildAt(2).findViewById(R.id.image)).getAsyncImageUrl());
        assertEquals("Second paragraph", text(list, 3, R.id.text));
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void cachedDetailFirstThenAskedAgain() throws Exception {
        FeatureTestSupport net = new FeatureTestSupport();
        InfoDetailManager manager = new InfoDetailManager(net.activity);
        final List<InfoDetail> results = new ArrayList<>();
        UIManagerCallback<InfoDetail> callback = new UIManagerCallback<InfoDetail>(null) {
            @Override
            protected void onResult(int requestId, RequestType requestType, InfoDetail result, Object... args) {
                results.add(result);
            }
        };
        manager.loadDetail(7, callback);
        assertTrue(results.isEmpty());
        assertEquals(7, net.<TGetLauncherArticleDetailReq>body(net.last(1803)).articleId);
        net.answer(1803, 0, reply());
        assertEquals(4, results.get(0).detailItems.size());

        manager.loadDetail(7, callback);
        assertEquals(2, results.size());
        assertEquals("Season opens", results.get(1).title);
        assertEquals("http://127.0.0.1/a.png", results.get(1).detailItems.get(2).content);
        assertEquals(2, net.count(1803));
    }
}
