/*
 * Service-side IFalconService binder, created once per process by double-checked locking and
 * backed by one FalconServiceLogic. A client first calls run with its Client info and Messenger,
 * which registers it and returns the service pid. It then issues numbered commands through
 * execute: 1 login, 2 transfer, 3 logout, 4 server type. Each command answers through the optional
 * IRemoteCallback, and transfer answers later through a local TransferCallback that packs falcon
 * codes and buffers into TransferResult bundles. getStatus reduces the session manager's state to
 * three call states.
 */
package com.tencent.bible.falcon.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;
import android.os.RemoteException;

import com.tencent.bible.falcon.ipc.Account;
import com.tencent.bible.falcon.ipc.Client;
import com.tencent.bible.falcon.ipc.IFalconService;
import com.tencent.bible.falcon.ipc.IRemoteCallback;
import com.tencent.bible.falcon.ipc.RemoteData;
import com.tencent.bible.falcon.session.FalconSessionManager;
import com.tencent.bible.falcon.util.log.FLog;

public final class FalconBinder extends IFalconService.Stub
{
  private FalconServiceLogic serviceLogic;
  /**
   * Volatile so that threads passing the unlocked null check in getInstance see a fully
   * constructed binder.
   */
  private static volatile FalconBinder instance;

  // 单例模式的双重锁定
  public static FalconBinder getInstance(Context context)
  {
    if (instance == null)
    {
      synchronized (FalconBinder.class)
      {
        if (instance == null)
        {
          instance = new FalconBinder(context);
        }
      }
    }
    return instance;
  }

  /**
   * Only the first caller's context reaches FalconServiceLogic; later getInstance calls ignore the
   * context they pass.
   */
  private FalconBinder(Context context)
  {
    this.serviceLogic = new FalconServiceLogic(context);
  }

  /**
   * Replaces the registered client and its notifier in the shared service logic, and returns this
   * for chaining.
   */
  public FalconBinder bindClient(Client clientInfo, Messenger notifier)
  {

    this.serviceLogic.updateClient(clientInfo, notifier);
    return this;
  }

  /**
   * Returns Integer.MIN_VALUE for a null bundle, a missing client or a missing messenger; on
   * success it returns the service process id, which tells the caller which process it is bound
   * to.
   */
  @Override
  public int run(Bundle extras)
  {
    if (extras == null)
    {
      return Integer.MIN_VALUE;
    }

    try
    {
      // The class loader must be set before getParcelable, or the Bundle cannot unmarshal the
      // Client parcelable sent from another process.
      extras.setClassLoader(Client.class.getClassLoader());

      Client clientInfo = extras.getParcelable("ipc.client.info");
      FLog.logWarn("FalconBinder", "setClientInfo:" + clientInfo);

      if (clientInfo == null)
      {
        return Integer.MIN_VALUE;
      }

      Messenger messenger = extras.getParcelable("ipc.client.notifier");
      FLog.logWarn("FalconBinder", "setMessenger:" + messenger);

      if (messenger == null)
      {
        return Integer.MIN_VALUE;
      }

      bindClient(clientInfo, messenger);

      return android.os.Process.myPid();
    }
    catch (Exception e)
    {
      FLog.logVerboseWithError("FalconBinder", e.getMessage(), e);
      throw e;
    }
  }

  /**
   * Known commands return their handler's result, which is 0 in every shown handler. Unknown
   * commands return -1 without touching the callback. RemoteException is rethrown as is, and any
   * other exception is logged and rethrown wrapped in an Error.
   */
  @Override
  public int execute(int command, Bundle args, IRemoteCallback callback)
    throws RemoteException
  {
    try
    {
      switch (command)
      {
      case 1:
        // 登录
        return handleLogin(new RemoteData.LoginArgs(args), callback);
      case 2:
        // 透传
        return handleTransfer(new RemoteData.TransferArgs(args), callback);
      case 3:
        // 登出
        return handleLogout(new RemoteData.LogoutArgs(args), callback);
      case 4:
        // 设置服务器类型
        setServerType(new RemoteData.ServerTypeArgs(args), callback);
        return 0;
      }

      return -1;
    }
    catch (RemoteException e)
    {
      FLog.logVerboseWithError("FalconBinder", e.getMessage(), e);
      throw e;
    }
    catch (Exception e)
    {
      FLog.logVerboseWithError("FalconBinder", e.getMessage(), e);
      throw new Error(e);
    }
  }

  /**
   * Always reports ready; it does not check whether a client has registered.
   */
  @Override
  public boolean isReady()
  {
    return true;
  }

  @Override
  public void send(String key, String value)
  {
    // The key and value are passed straight to setOption.
    this.serviceLogic.setOption(key, value);
  }

  @Override
  public int getStatus()
  {
    try
    {
      return toCallState(FalconSessionManager.getInstance()
        .getState());
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  /**
   * Success is reported to the callback unconditionally once switchServerType returns without
   * throwing.
   */
  public void setServerType(RemoteData.ServerTypeArgs args, IRemoteCallback callback) throws RemoteException
  {
    this.serviceLogic.switchServerType(args.getServerType());
    if (callback != null)
    {
      RemoteData.SetServerTypeResult result = new RemoteData.SetServerTypeResult();
      result.setSuccess(true);
      callback.onResult(result.getBundle());
    }
  }

  @Override
  public String getSessionId()
  {
    return this.serviceLogic.getIdentity();
  }

  /**
   * Session states 2 and 3 both map to 2, 1 maps to 1, and any other value, such as 0 or 5, maps
   * to 0.
   */
  private int toCallState(int sessionState)
  {
    switch (sessionState)
    {
    case 2:
    case 3:
      return 2;
    case 1:
      return 1;
    }
    return 0;
  }

  /**
   * A null account skips the login, but the callback still receives a null bundle, so the caller
   * cannot tell the two cases apart.
   */
  private int handleLogin(RemoteData.LoginArgs args, IRemoteCallback callback) throws RemoteException
  {
    Account account = args.getAccount();
    if (null != account)
    {
      this.serviceLogic.onUserLogin(account);
    }

    if (null != callback)
    {
      callback.onResult(null);
    }
    return 0;
  }

  private int handleTransfer(final RemoteData.TransferArgs args, final IRemoteCallback callback) throws RemoteException
  {
    // Local class that captures args and callback, so results delivered later by the service logic
    // still reach the right caller and can be logged with its command and sequence number.
    class TransferCallbackit
        implements FalconServiceLogic.TransferCallback
      {
        @Override
        public void onSuccess(int falconCode, byte[] frameData)
        {
          if (callback != null)
          {
            // Any exception while building or sending the result is only logged; the service logic
            // is not told the reply failed.
            try
            {
              RemoteData.TransferResult result = new RemoteData.TransferResult();
              result.setFalconCode(falconCode);
              result.setBizBuffer(frameData);
              callback.onResult(result.getBundle());
            }
            catch (Exception e)
            {
              FLog.logVerboseWithError("FalconBinder", "透传回调远端异常", e);
            }
          }
          else
          {
            FLog.logError("FalconBinder", String.format("Request[cmd:%d,clientSeq:%d] onTransferSuccess but callback is null.", new Object[] { Integer.valueOf(args.getCommand()), Integer.valueOf(args.getClientSeqNo()) }));
          }
        }

        @Override
        public void onFailure(int falconCode, String message)
        {
          if (callback != null)
          {
            try
            {
              // A failure carries no buffer and a business code of 0, with the falcon code and
              // message describing the error.
              RemoteData.TransferResult result = new RemoteData.TransferResult();
              result.setFalconCode(falconCode);
              result.setBizBuffer(null);
              result.setBizCode(0);
              result.setBizMsg(message);
              callback.onResult(result.getBundle());
            }
            catch (RemoteException e)
            {
              FLog.logVerboseWithError("FalconBinder", "透传回调远端异常", e);
            }
          }
          else
          {
            FLog.logError("FalconBinder", String.format("Request[cmd:%d,clientSeq:%d] onTransferFailed but callback is null.", new Object[] { Integer.valueOf(args.getCommand()), Integer.valueOf(args.getClientSeqNo()) }));
          }
        }
      }

    try
    {
        this.serviceLogic.transfer(args, new TransferCallbackit());
    }
    catch (Exception e0)
    {
      // If transfer throws synchronously, the caller gets falcon code -10533 through the callback;
      // the method still returns 0 either way.
      FLog.logVerboseWithError("FalconBinder", "END Transfer by exception, Transfer Failed : " + args, e0);

      if (callback != null)
      {
        RemoteData.TransferResult result = new RemoteData.TransferResult();
        result.setFalconCode(-10533);

        callback.onResult(result.getBundle());
      }
    }

    return 0;
  }

  /**
   * The callback always gets a null bundle after onUserLogout, whatever the logout outcome.
   */
  protected int handleLogout(RemoteData.LogoutArgs args, IRemoteCallback callback) throws RemoteException
  {
    long uid = args.getUid();

    this.serviceLogic.onUserLogout(uid);

    if (null != callback)
    {
      callback.onResult(null);
    }
    return 0;
  }
}
