/*
 * Describes the article detail request: the constructor fixes the command number, the body carries
 * only the article id, and the response class tells the parent request which message to parse the
 * reply into, which the manager later casts the reply data to.
 */
package com.tencent.mtgp.details.manager;

import com.google.protobuf.nano.MessageNano;
import com.tencent.aurora.proto.launcher_proto.TGetLauncherArticleDetailReq;
import com.tencent.aurora.proto.launcher_proto.TGetLauncherArticleDetailRsp;
import com.tencent.bible.transform.TransformProtocolRequest;

public class InfoDetailRequest extends TransformProtocolRequest {

    public int articleId;

    public InfoDetailRequest(int articleId) {
        super(1803);
        this.articleId = articleId;
    }

    @Override
    protected MessageNano buildBody() {
        TGetLauncherArticleDetailReq req = new TGetLauncherArticleDetailReq();
        req.articleId = articleId;
        return req;
    }

    @Override
    protected Class<? extends MessageNano> getBodyResponseClass() {
        return TGetLauncherArticleDetailRsp.class;
    }
}
