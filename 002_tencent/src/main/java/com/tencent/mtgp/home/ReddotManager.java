/*
 * Fetches red-dot badge data with command 2102, sending the last seen card id. That id is cached
 * in maxCardId and stored per user in SharedPreferences under one key. The first request loads it
 * from preferences, and setMaxCardId updates both copies. Success hands the typed response to the
 * callback, which turns it into a plain (result, url) pair. Failure becomes (-1, null).
 */
package com.tencent.mtgp.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.aurora.proto.launcher_proto.TGetCardReddotReq;
import com.tencent.aurora.proto.launcher_proto.TGetCardReddotRsp;
import com.tencent.bible.transform.LazyProtocolRequest;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.utils.PreferenceUtil;
import com.tencent.mtgp.app.base.manager.BaseModuleManager;
import com.tencent.mtgp.app.base.manager.RequestType;
import com.tencent.mtgp.app.base.manager.UIManagerCallback;
import com.tencent.mtgp.app.base.manager.UIRequester;
import com.tencent.mtgp.login.LoginManagerServer;
import com.tencent.mtgp.network.request.ProtocolRequest;
import com.tencent.mtgp.network.request.ProtocolResponse;

public class ReddotManager extends BaseModuleManager {

    /**
     * Any negative value means "not yet loaded", so requestReddot reads preferences again.
     */
    int maxCardId = -1;

    public void requestReddot(Context context, ReddotManagerCallBack callBackUi) {
        try {
            TGetCardReddotReq uReq = new TGetCardReddotReq();
            if (maxCardId < 0) {
                // Uses 0 when no id is stored for this user.
                maxCardId = getPrefs().getInt("KEY_SVRMAX_CARDID_FOR_REDDOT", 0);
            }

            uReq.latestCardTime = maxCardId;
            // Builds a 2102 request whose reply is parsed as TGetCardReddotRsp. requestRefresh
            // sends it and ties the reply to callBackUi.
            LazyProtocolRequest request = LazyProtocolRequest.Builder.create(2102).setMessageClass(TGetCardReddotRsp.class).setMessage(uReq).build();
            requestRefresh(request, callBackUi);
        } catch (Exception x) {
            // If building or sending throws, the exception is printed and the callback is never
            // invoked.
            x.printStackTrace();
        }
    }

    public void setMaxCardId(int maxCardId) {
        this.maxCardId = maxCardId;
        //write to cache
        SharedPreferences sp = getPrefs();
        // apply() writes the value in the background; the in-memory field is already set above.
        sp.edit().putInt("KEY_SVRMAX_CARDID_FOR_REDDOT", this.maxCardId).apply();
    }

    @Override
    protected void onRequestFailure(RequestType pageType, int cmd, ProtocolRequest request, ProtocolResponse response) {
        // Passes the response's code and message on to the callback's message path.
        int result = response.getCode();
        String errMsg = response.getMessage();
        notifyCallbackWithMessage(cmd, request, result, errMsg);
    }

    @Override
    protected void onRequestSuccess(RequestType pageType, int cmd, ProtocolRequest request, ProtocolResponse response) {
        switch (cmd) {
            // Only command 2102 is forwarded; other commands produce no callback.
            case 2102:
                notifyCallback(cmd, request, (TGetCardReddotRsp) response.getData());
        }
    }


    public static abstract class ReddotManagerCallBack extends UIManagerCallback<TGetCardReddotRsp> {

        public ReddotManagerCallBack(UIRequester requester) {
            super(requester);
        }

        @Override
        protected void onResultWithMessage(int cmd, RequestType requestType, int result, String msg, Object... extras) {
            // Reports failure as (-1, null), which GameUserView treats as "hide the badge".
            super.onResultWithMessage(cmd, requestType, result, msg, extras);
            onResult(-1, null);
        }

        @Override
        protected final void onResult(int cmd, RequestType requestType, TGetCardReddotRsp result, Object... extras) {
            if (result != null) {
                onResult(result.result, result.reddot == null ? null : result.reddot.imageUrl);
            }
        }

        abstract void onResult(int result, String reddotUrl);

    }

    private SharedPreferences getPrefs() {
        // Preferences are looked up by the current user id on every call, so each user keeps a
        // separate stored card id.
        return PreferenceUtil.getPreferences(TransformContext.getContext(), LoginManagerServer.getInstance().getUserId());
    }
}
