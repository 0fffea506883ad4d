/*
 * Contract for running the network connection. It covers starting and stopping it, binding or
 * unbinding an account, and switching the server type with a completion callback.
 */
package com.tencent.mtgp.network.agent;

import android.content.Context;

import com.tencent.bible.falcon.ipc.Account;

public interface NetworkAgent
{
    void start(final Context context);

    void stop(final Context context);

    void bind(final Account account);

    void unbind();

    void setServerType(final Context context,final int serverType,SetServerTypeCallbak callback);

    int getServerType();

    public interface SetServerTypeCallbak
    {
        void onServerTypeSet();
    }

    interface PushListener
    {
    }

}
