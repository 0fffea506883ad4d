package com.tencent.mtgp.details;


import com.tencent.aurora.proto.launcher_proto.LauncherArticle;
import com.tencent.aurora.proto.launcher_proto.LauncherArticleBlock;
import com.tencent.aurora.proto.launcher_proto.TGetLauncherArticleDetailRsp;
import com.tencent.aurora.proto.launcher_proto.TGetLauncherArticleDetailReq;
import com.tencent.mtgp.app.base.manager.RequestType;
import com.tencent.mtgp.app.base.manager.UIManagerCallback;
import com.tencent.mtgp.details.manager.InfoDetail;
import com.tencent.mtgp.details.manager.InfoDetailManager;
import com.tencent.mtgp.tools.FeatureTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Article detail data: a cached copy is served first, then 1803 is asked again; blocks of other
 * types than text and image are left out.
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
        rsp.article.shareIcon = "http://127.0.0.1/share.png";
        rsp.article.shareUrl = "http://127.0.0.1/article7.html";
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
        assertEquals("Editor", ((InfoDetail.DetailTitleItem) results.get(1).detailItems.get(0)).author);
        assertEquals("http://127.0.0.1/a.png", results.get(1).detailItems.get(2).content);
        assertEquals(2, net.count(1803));
    }
}
