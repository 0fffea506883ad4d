/*
 * Loads article detail for the UI in two steps. Any copy stored in the local database is delivered
 * first. Then a network request is sent, and if its reply carries an article, that article is
 * saved to the database and delivered again. A callback may therefore receive a result twice for
 * one load.
 */
package com.tencent.mtgp.details.manager;

import android.content.Context;

import com.tencent.aurora.proto.launcher_proto.TGetLauncherArticleDetailRsp;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.mtgp.app.base.manager.BaseModuleManager;
import com.tencent.mtgp.app.base.manager.RequestType;
import com.tencent.mtgp.app.base.manager.UIManagerCallback;
import com.tencent.mtgp.cache.db.BibleEntityManagerFactory;
import com.tencent.mtgp.network.request.ProtocolRequest;
import com.tencent.mtgp.network.request.ProtocolResponse;

public class InfoDetailManager extends BaseModuleManager {

    private static final String TAG = InfoDetailManager.class.getSimpleName();

    private Context context;

    public InfoDetailManager(Context context) {
        this.context = context;
    }

    /**
     * The cached row is read on the calling thread before the request is issued, so cached content
     * reaches the callback ahead of the network reply. On a cache miss, only the network result or
     * an error arrives.
     */
    public void loadDetail(int articleId, UIManagerCallback<InfoDetail> callbacks) {
        InfoDetailRequest request = new InfoDetailRequest(articleId);
        InfoDetail detailEntity = BibleEntityManagerFactory.create(context, 11L)
                .createEntityManager(InfoDetail.class, null).find(articleId);
        LogUtil.log(TAG,"load cache:"+detailEntity);
        if (detailEntity != null) {
            callbacks.dispatchResult(request.getCmd(), RequestType.Refresh,detailEntity);
        }
        requestRefresh(request,callbacks);
    }

    @Override
    protected void onRequestSuccess(RequestType type, int seqNo, ProtocolRequest request, ProtocolResponse response) {
        if(response.getCode() == 0) {
            TGetLauncherArticleDetailRsp rsp = (TGetLauncherArticleDetailRsp) response.getData();
            LogUtil.log(TAG,"rsp:"+rsp);
            // A zero code with no article is handled like an error code: it is reported with the
            // server's message and nothing is saved.
            if (rsp == null || rsp.article == null) {
                notifyCallbackWithMessage(seqNo, request, response.getCode(), response.getMessage(), new Object[0]);
                return;
            }
            InfoDetail infoDetail = new InfoDetail(rsp);
            BibleEntityManagerFactory.create(context, 11L)
                    .createEntityManager(InfoDetail.class, null).save(infoDetail);
            notifyCallback(seqNo, request, infoDetail);
        }else {
            notifyCallbackWithMessage(seqNo, request, response.getCode(), response.getMessage(), new Object[0]);
        }
    }

    @Override
    protected void onRequestFailure(RequestType type, int seqNo, ProtocolRequest request, ProtocolResponse response) {
        // The parent's failure handling runs first, then the callback gets the failure code and
        // message.
        super.onRequestFailure(type, seqNo, request, response);
        notifyCallbackWithMessage(seqNo, request, response.getCode(), response.getMessage(), new Object[0]);
    }
}
