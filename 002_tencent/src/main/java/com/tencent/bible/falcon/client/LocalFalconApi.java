/*
 * Runs the Falcon service logic in the calling process instead of over IPC, wrapping one
 * FalconServiceLogic built in the constructor. Most calls map straight onto a logic method.
 * transfer adapts the logic's success and failure callbacks into RemoteData.TransferResult objects
 * for the caller's TransferCallback. setServerType reports success right after switching. Events
 * from the logic reach FalconClient through the notifier thread's messenger, which start hands
 * over.
 */
package com.tencent.bible.falcon.client;

import android.content.Context;

import com.tencent.bible.falcon.config.ServerType;
import com.tencent.bible.falcon.ipc.Account;
import com.tencent.bible.falcon.ipc.Client;
import com.tencent.bible.falcon.ipc.RemoteCallback;
import com.tencent.bible.falcon.ipc.RemoteData;
import com.tencent.bible.falcon.service.FalconServiceLogic;
import com.tencent.bible.habo.sdk.HandlerThreadEx;
import com.tencent.bible.falcon.util.log.FLog;

/**
 * 描述: 本地实现的 Falcon Api
 */
public class LocalFalconApi implements IFalconApi {
    private Client client;
    private HandlerThreadEx handlerThread;

    private FalconServiceLogic logic;

    public LocalFalconApi(Context context, Client client, HandlerThreadEx handlerThread) {
        // The client is held here until start registers it with the logic.
        this.client = client;
        this.handlerThread = handlerThread;
        // init logic
        logic = new FalconServiceLogic(context);
    }

    @Override
    public void start() {
        // Registers the client and the notifier thread's messenger with the logic.
        logic.updateClient(client, handlerThread.getMessenger());
    }

    @Override
    public void stop() {
        logic.releaseSessions();
    }

    @Override
    public void transfer(final RemoteData.TransferArgs args, final RemoteCallback.TransferCallback callback) {
        logic.transfer(args, new FalconServiceLogic.TransferCallback() {
            @Override
            public void onSuccess(int falconCode, byte[] response) {
                // A callback exception is logged and swallowed, so it does not propagate into the
                // logic's caller.
                if (callback != null) {
                    try {
                        RemoteData.TransferResult result = new RemoteData.TransferResult();
                        result.setFalconCode(falconCode);
                        result.setBizBuffer(response);
                        callback.onTransfer(args, result);
                    } catch (Exception e) {
                        FLog.logVerboseWithError("LocalFalconApi", e.getMessage(), e);
                    }
                } else {
                    // Without a callback the response is dropped, and only the request's command
                    // and client sequence number are logged.
                    FLog.logError("LocalFalconApi",
                                  String.format("Request[cmd:%d,clientSeq:%d] onTransferSuccess but callback is null.",
                                                args.getCommand(),
                                                args.getClientSeqNo()));
                }
            }

            @Override
            public void onFailure(int falconCode, String error) {
                if (callback != null) {
                    try {
                        RemoteData.TransferResult result = new RemoteData.TransferResult();
                        result.setFalconCode(falconCode);
                        // Failure results carry no buffer, business code 0 and the logic's error
                        // text as the business message, while falconCode holds the failure code.
                        result.setBizBuffer(null);
                        result.setBizCode(0);
                        result.setBizMsg(error);
                        callback.onTransfer(args, result);
                    } catch (Exception e) {
                        FLog.logVerboseWithError("LocalFalconApi", e.getMessage(), e);
                    }
                } else {
                    FLog.logError("LocalFalconApi",
                                  String.format("Request[cmd:%d,clientSeq:%d] onTransferFailed but callback is null.",
                                                args.getCommand(),
                                                args.getClientSeqNo()));
                }
            }
        });
    }

    @Override
    public void setProperty(String key, String value) {
        // Properties pass through unchanged as logic options.
        logic.setOption(key, value);
    }

    @Override
    public void setAccount(Account account) {
        // Login and logout go straight to the logic, with no local bookkeeping.
        logic.onUserLogin(account);
    }

    @Override
    public void logout(long uid) {
        logic.onUserLogout(uid);
    }

    @Override
    public void setServerType(ServerType serverType, RemoteCallback.SetServerTypeCallback callback) {
        // The switch runs synchronously, so success is reported unconditionally and the callback's
        // args slot is null.
        logic.switchServerType(serverType);
        if (callback != null) {
            RemoteData.SetServerTypeResult result = new RemoteData.SetServerTypeResult();
            result.setSuccess(true);
            callback.onSetServerType(null, result);
        }
    }

    @Override
    public String getInfo() {
        // The identity string from the logic serves as this API's info.
        return logic.getIdentity();
    }

}
