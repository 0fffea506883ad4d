/*
 * Runs the shared FalconClient's lifecycle, bound account and server type for NetworkEngine. start
 * registers an observer that keeps the latest host string from client events. bind remembers the
 * uid so that unbind can log it out. Server types use code 1 for TEST and 3 for WORK.
 * setServerType updates the cached code only inside the library callback, while getServerType
 * re-reads the library's current setting on every call.
 */
package com.tencent.mtgp.network.agent.falcon;

import android.content.Context;

import com.tencent.bible.falcon.client.FalconObserver;
import com.tencent.bible.falcon.config.ServerListManager;
import com.tencent.bible.falcon.config.ServerType;
import com.tencent.bible.falcon.ipc.Account;
import com.tencent.bible.falcon.ipc.RemoteCallback;
import com.tencent.bible.falcon.ipc.RemoteData;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.mtgp.network.agent.NetworkAgent;

import java.util.HashSet;

public class FalconNetworkAgent implements NetworkAgent
{

    private String                   host;
    private long                     userId;
    /**
     * Starts at -1. It is overwritten by the setServerType callback and by each getServerType
     * call.
     */
    private volatile int             serverType        = -1;
    private HashSet<PushListener>    pushListeners     = new HashSet<PushListener>();
    // 观察者
    private FalconObserver observer = new FalconObserver()
    {
        @Override
        public void onEvent()
        {
        }

        @Override
        public void onLongEvent(long infoId)
        {
            // The long event carries only an id, so the host is re-read from the client's info.
            setHost(FalconClientInn.getInstance().getClient().getInfo());
        }

        @Override
        public void onStringEvent(String info)
        {
            setHost(info);
        }
    };


    private void setHost(String host)
    {
        this.host = host;
    }


    @Override
    public void start(final Context context)
    {

        FalconClientInn.getInstance().getClient().addObserver(observer);
        FalconClientInn.getInstance().release();

    }

    @Override
    public void stop(final Context context)
    {
        FalconClientInn.getInstance().getClient().stop();
    }

    @Override
    public void bind(Account account)
    {
        if (account != null)
        {
            // Kept so unbind knows which uid to log out. A null account leaves any previous uid in
            // place.
            userId = account.uid;
            LogUtil.log("FalconNetworkAgent", "bind userId:" + account.uid + ",accountType:" + account.type);
            FalconClientInn.getInstance().getClient().setAccount(account);
        }
        else
        {
            LogUtil.log("FalconNetworkAgent", "bind fail as empty account info.");
        }
    }

    @Override
    public void unbind()
    {
        // A uid of 0 means nothing was bound, so no logout is sent. userId is not reset, so a
        // second unbind logs out the same uid again.
        if (userId != 0)
        {
            LogUtil.log("FalconNetworkAgent", "unbind userId:" + userId);
            FalconClientInn.getInstance().getClient().logout(userId);
        }
    }

    @Override
    public void setServerType(Context context,final int serverType, final SetServerTypeCallbak callback)
    {
        // With a null context, nothing is changed and the callback is never invoked.
        if (context != null) {
            LogUtil.logf("FalconNetworkAgent", "set servertype ==> %d", serverType);
            ServerType st;
            // Only 1 selects TEST. Code 3 and any other value, for example 2 or -1, fall to WORK.
            switch (serverType)
            {
                case 1:
                    st = ServerType.TEST;
                    break;
                case 3:
                default:
                    st = ServerType.WORK;
                    break;
            }
            FalconClientInn.getInstance().getClient().setServerType(st, new RemoteCallback.SetServerTypeCallback() {
                @Override
                public void onSetServerType(RemoteData.ServerTypeArgs args, RemoteData.SetServerTypeResult result) {
                    // Caches the caller's raw code. For example, input 2 applies WORK but is
                    // cached as 2 until getServerType normalizes it to 3.
                    FalconNetworkAgent.this.serverType = serverType;
                    if (callback != null) {
                        callback.onServerTypeSet();
                    }
                }
            });
        }
    }

    @Override
    public int getServerType()
    {
        ServerType type = ServerListManager.getInstance().getServerType();
        switch (type)
        {
            case TEST:
                serverType = 1;
                break;
            default:
                serverType = 3;
                break;
        }
        return serverType;
    }
}
