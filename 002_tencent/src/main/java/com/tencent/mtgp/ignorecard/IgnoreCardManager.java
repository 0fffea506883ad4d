/*
 * Sends a command 2103 request asking the server to hide one card, through the base requestRefresh
 * with the caller's callback. On success, a zero response code is logged at debug level. On
 * failure, the base handling runs first and then the error code is logged.
 */
package com.tencent.mtgp.ignorecard;

import android.content.Context;

import com.tencent.bible.utils.log.LogUtil;
import com.tencent.mtgp.app.base.manager.BaseModuleManager;
import com.tencent.mtgp.app.base.manager.RequestType;
import com.tencent.mtgp.app.base.manager.UIManagerCallback;
import com.tencent.mtgp.details.manager.InfoDetail;
import com.tencent.mtgp.network.request.ProtocolRequest;
import com.tencent.mtgp.network.request.ProtocolResponse;

public class IgnoreCardManager extends BaseModuleManager {
    private static final String TAG = IgnoreCardManager.class.getSimpleName();
    private Context context;

    public IgnoreCardManager(Context ctx) {
        this.context = ctx;
    }

    public void ignoreCard(int cardId, UIManagerCallback<InfoDetail> callback) {
        IgnoreCardRequest request = new IgnoreCardRequest(cardId);
        // The callback is passed straight to the base manager.
        requestRefresh(request, callback);
    }

    @Override
    protected void onRequestSuccess(RequestType pageType, int cmd, ProtocolRequest request, ProtocolResponse response) {
        // A non-zero code on the success path is not logged.
        if (response.getCode() == 0) {
            LogUtil.debug(TAG, "ignore card success");
        }
    }

    @Override
    protected void onRequestFailure(RequestType pageType, int cmd, ProtocolRequest request, ProtocolResponse response) {
        // The base failure handling runs before the code is logged.
        super.onRequestFailure(pageType, cmd, request, response);
        LogUtil.logFormatted(TAG, "ignore card failure. errorcode=%d", response.getCode());
    }
}
