/*
 * Lazily created singleton facade. It forwards request transfer to a FalconTransferAgent, and it
 * forwards start, stop, account binding and server-type calls to a FalconNetworkAgent. getInstance
 * uses double-checked locking on a volatile field. Both agents are created with the instance, and
 * the shown code never replaces them.
 */
package com.tencent.mtgp.network;

import android.content.Context;

import com.tencent.bible.falcon.ipc.Account;
import com.tencent.mtgp.network.agent.NetworkAgent;
import com.tencent.mtgp.network.agent.TransferAgent;
import com.tencent.mtgp.network.agent.falcon.FalconNetworkAgent;
import com.tencent.mtgp.network.agent.falcon.FalconTransferAgent;
import com.tencent.mtgp.network.request.ProtocolRequest;

public class NetworkEngine implements NetworkAgent, TransferAgent
{
    private static volatile NetworkEngine instance = null;
    private TransferAgent transferAgent = new FalconTransferAgent();
    private NetworkAgent  networkAgent  = new FalconNetworkAgent();

    public static NetworkEngine getInstance()
    {
        if (instance == null)
        {
            synchronized (NetworkEngine.class)
            {
                if (instance == null)
                {
                    instance = new NetworkEngine();
                }
            }
        }
        return instance;
    }

    private NetworkEngine()
    {

    }

    @Override
    public int transfer(ProtocolRequest req)
    {
        // Returns whatever the transfer agent returns, which for the falcon agent is the request's
        // sequence number.
        return transferAgent.transfer(req);
    }

    @Override
    public void start(Context context)
    {
        networkAgent.start(context);
    }

    @Override
    public void stop(Context context)
    {
        networkAgent.stop(context);
    }

    @Override
    public void bind(Account acount)
    {
        networkAgent.bind(acount);
    }

    @Override
    public void unbind()
    {
        networkAgent.unbind();
    }

    @Override
    public void setServerType(Context context, int serverType, NetworkAgent.SetServerTypeCallbak callbak)
    {
        networkAgent.setServerType(context, serverType, callbak);
    }

    @Override
    public int getServerType()
    {
        return networkAgent.getServerType();
    }
}
