package com.tencent.bible.falcon.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.falcon.config.ServerType;
import com.tencent.bible.falcon.ipc.Account;
import com.tencent.bible.falcon.ipc.Client;
import com.tencent.bible.falcon.ipc.IFalconService;
import com.tencent.bible.falcon.ipc.IRemoteCallback;
import com.tencent.bible.falcon.ipc.RemoteCallback;
import com.tencent.bible.falcon.ipc.RemoteData;
import com.tencent.bible.falcon.service.FalconService;
import com.tencent.bible.falcon.util.log.FLog;
import com.tencent.bible.habo.sdk.HandlerThreadEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 通过 FalconService（独立进程）实现的 Falcon Api
 */
public class RemoteFalconApi implements IFalconApi {
    private Client client;
    private HandlerThreadEx handlerThread;

    /**
     * Null until the service is connected and again after it disconnects; calls made meanwhile
     * wait in pendingCalls and run, in order, once the binder is back.
     */
    private IFalconService service;
    private final List<Runnable> pendingCalls = new ArrayList<Runnable>();
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            IFalconService falconService = IFalconService.Stub.asInterface(binder);
            // The client and its notifier go first, also after a service restart.
            Bundle extras = new Bundle();
            extras.putParcelable("ipc.client.info", client);
            extras.putParcelable("ipc.client.notifier", handlerThread.getMessenger());
            try {
                falconService.run(extras);
            } catch (RemoteException e) {
                FLog.logVerboseWithError("RemoteFalconApi", e.getMessage(), e);
            }
            // Drained under the lock, so a call from another thread cannot overtake the queue.
            synchronized (pendingCalls) {
                service = falconService;
                for (Runnable call : pendingCalls) {
                    call.run();
                }
                pendingCalls.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            FLog.logWarn("RemoteFalconApi", "Falcon Service Disconnected");
            synchronized (pendingCalls) {
                service = null;
            }
        }
    };

    public RemoteFalconApi(Client client, HandlerThreadEx handlerThread) {
        this.client = client;
        this.handlerThread = handlerThread;
    }

    @Override
    public void start() {
        synchronized (pendingCalls) {
            if (bound) {
                return;
            }
            bound = true;
        }
        Intent intent = new Intent(Global.getContext(), FalconService.class);
        if (!Global.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            FLog.logError("RemoteFalconApi", "bind Falcon Service failed");
        }
    }

    @Override
    public void stop() {
        // Unbinding lets the service stop; a later start binds again and replays the client.
        synchronized (pendingCalls) {
            if (!bound) {
                return;
            }
            bound = false;
            service = null;
        }
        Global.unbindService(connection);
    }

    @Override
    public void transfer(final RemoteData.TransferArgs args, final RemoteCallback.TransferCallback callback) {
        execute(2, args, callback);
    }

    @Override
    public void setProperty(final String key, final String value) {
        call(new Runnable() {
            @Override
            public void run() {
                try {
                    service.send(key, value);
                } catch (Exception e) {
                    FLog.logVerboseWithError("RemoteFalconApi", e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public void setAccount(Account account) {
        RemoteData.LoginArgs args = new RemoteData.LoginArgs();
        args.setAccount(account);
        execute(1, args, null);
    }

    @Override
    public void logout(long uid) {
        // Same service call as LocalFalconApi.logout: the value goes to the logout handler.
        RemoteData.LogoutArgs args = new RemoteData.LogoutArgs();
        args.setUid(uid);
        execute(3, args, null);
    }

    @Override
    public void setServerType(ServerType serverType, RemoteCallback.SetServerTypeCallback callback) {
        RemoteData.ServerTypeArgs args = new RemoteData.ServerTypeArgs();
        args.setServerType(serverType.getValue());
        execute(4, args, callback);
    }

    /**
     * Answers only while the service is connected; null otherwise, as the service does for an
     * unknown identity.
     */
    @Override
    public String getInfo() {
        IFalconService falconService = service;
        if (falconService != null) {
            try {
                return falconService.getSessionId();
            } catch (RemoteException e) {
                FLog.logVerboseWithError("RemoteFalconApi", e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * Runs the call now when the service is connected, else queues it for onServiceConnected.
     */
    private void call(Runnable call) {
        synchronized (pendingCalls) {
            if (service == null) {
                pendingCalls.add(call);
                return;
            }
        }
        call.run();
    }

    /**
     * FalconBinder.execute with the args' bundle. The reply, or a failed binder call, reaches the
     * callback on the notifier thread.
     */
    private void execute(final int command, final RemoteData args, final RemoteCallback.LocalCallback callback) {
        final IRemoteCallback remoteCallback = callback == null ? null : new IRemoteCallback.Stub() {
            @Override
            public void onResult(final Bundle bundle) {
                handlerThread.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReply(args, bundle);
                    }
                });
            }
        };
        call(new Runnable() {
            @Override
            public void run() {
                try {
                    service.execute(command, args.getBundle(), remoteCallback);
                } catch (Exception e) {
                    FLog.logVerboseWithError("RemoteFalconApi", "execute " + command + " failed: " + args, e);
                    if (callback != null) {
                        handlerThread.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(args, 3);
                            }
                        });
                    }
                }
            }
        });
    }
}
