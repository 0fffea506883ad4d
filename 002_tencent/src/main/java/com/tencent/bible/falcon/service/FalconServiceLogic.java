/*
 * Runs the service side of the falcon channel. The constructor sets up global context, marks the
 * process idle, restores a cached Client and starts the binder invoker thread. updateClient stores
 * a new client and messenger in FalconGlobal and FalconNotify, saves the client in the background
 * and broadcasts event 10. loadClient feeds the cached copy back through updateClient. transfer
 * posts each send to the invoker thread and maps the session manager's listener onto
 * TransferCallback, while login, logout, session release, server type and options go straight to
 * their managers.
 */
package com.tencent.bible.falcon.service;

import android.content.Context;
import android.os.Messenger;
import android.os.SystemClock;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.falcon.config.ServerListManager;
import com.tencent.bible.falcon.config.ServerType;
import com.tencent.bible.falcon.config.Settings;
import com.tencent.bible.falcon.data.RetryInfo;
import com.tencent.bible.falcon.data.SimpleCacheUtils;
import com.tencent.bible.falcon.id.IdentityManager;
import com.tencent.bible.falcon.ipc.Account;
import com.tencent.bible.falcon.ipc.Client;
import com.tencent.bible.falcon.ipc.RemoteData;
import com.tencent.bible.falcon.protocol.OnDataSendListener;
import com.tencent.bible.falcon.session.FalconSessionManager;
import com.tencent.bible.falcon.session.SessionAliveKeeper;
import com.tencent.bible.falcon.util.CommonTaskThread;
import com.tencent.bible.habo.sdk.HandlerThreadEx;
import com.tencent.bible.falcon.util.log.FLog;

public class FalconServiceLogic {

	private HandlerThreadEx invokerThread;

	public FalconServiceLogic(Context context) {
		// Global.init must run first because loadClient below reads the cache through
		// Global.getContext().
		Global.init(context);
		FalconGlobal.processStartTime = SystemClock.elapsedRealtime();
		FLog.logWarn("FalconServiceLogic", "FalconServiceLogic Created");
		FalconGlobal.setIdle(true);
		// The restore runs synchronously on the constructing thread with a null messenger, so only
		// the client comes from the cache; a messenger has to arrive through a later updateClient
		// call.
		loadClient();
		// doTransfer posts every send to this thread's handler, so the binder caller returns
		// before sendData runs.
		invokerThread = new HandlerThreadEx("Falcon.Binder.Invoker", false, 0, null);
	}

	/**
	 * With a non-null callback, one of these two methods runs per transfer, unless delivering the
	 * result throws, which is only logged.
	 */
	public static interface TransferCallback {
		void onSuccess(int falconCode, byte[] packageData);

		void onFailure(int falconCode, String networkErrorText);
	}

	/**
	 * Only a non-null client that differs from the current one is applied. A null or equal client
	 * returns at once; a non-null messenger is still taken, so a client restored from the cache does
	 * not leave event delivery without one.
	 */
	public void updateClient(Client client, Messenger messenger) {
		if (null != client && !client.equals(FalconGlobal.getClient())) {
			FalconGlobal.setClient(client);
			FalconNotify.setMessenger(messenger);
		} else {
			if (messenger != null) {
				FalconNotify.setMessenger(messenger);
			}
			return;
		}
		//确保配置和会话管理器已初始化
		Settings.getInstance();
		FalconSessionManager.getInstance();
		//在CLIENT和MESSENGER设置完成后，进行持久化缓存
		saveClient();

		//在CLIENT和MESSENGER设置完成后，进行全局通知，表示完成
		FalconNotify.sendWithObject(10, 0, System.currentTimeMillis());
	}

	public void releaseSessions() {
		SessionAliveKeeper.getInstance().stop();
		FalconSessionManager.getInstance().closeAllSessions();
	}

	public void transfer(final RemoteData.TransferArgs args, final TransferCallback callback) {
		FLog.logWarn("FalconServiceLogic", "BEGIN Transfer => " + args);
		doTransfer(args, callback);
	}

	private void doTransfer(final RemoteData.TransferArgs args, final TransferCallback callback) {
		invokerThread.getHandler().post(new Runnable() {
			@Override
			public void run() {
				// The retry count is narrowed to short, so a count above 32767 wraps; for example,
				// 40000 becomes -25536.
				FalconSessionManager.getInstance().sendData(args.getAccountUid(), args.getBusiData(),
						args.getCommand(), args.isNeedCompress(), args.getTimeout(),
						new RetryInfo(args.isSupportRetry(), (short)args.getRetryCount()), new OnDataSendListener() {
							@Override
							public void onDataSend(long uid, int resultCode, Object response) {
								if (null != callback) {
									try {
										// A response that is not a byte array throws
										// ClassCastException here, and the catch below only logs
										// it, so the callback then hears nothing.
										byte[] resultBytes = (byte[]) response;
										if (null != resultBytes) {
											// The first argument here is the result code from the
											// send listener. onFailure gets the error code in that
											// same position.
											callback.onSuccess(resultCode, resultBytes);
										} else {
											//回调成功但没有数据，按失败处理
											onDataSendText(uid, -10610, "Success But No Data !?");
										}
									} catch (Exception e) {
										// Exceptions thrown by the callback itself also land here
										// and are not rethrown.
										FLog.logVerboseWithError("FalconServiceLogic", e.getMessage(), e);
									}
								} else {
									FLog.logWarn("FalconServiceLogic", String.format("END Transfer(S) Request[cmd:%d,clientSeq:%d],but call back is null.", args.getCommand(), args.getClientSeqNo()));
								}
							}

							@Override
							public void onDataSendText(long uid, int errorCode, String errorText) {
								if (null != callback) {
									callback.onFailure(errorCode, errorText);
								} else {
									FLog.logWarn("FalconServiceLogic", String.format("END Transfer(F) Request[cmd:%d,clientSeq:%d],but call back is null.", args.getCommand(), args.getClientSeqNo()));
								}
							}
						}
				);
			}
		});
	}

	public void setOption(String name, String value) {
		try {
			// Only this name is recognised, and any other name is ignored. Boolean.valueOf gives
			// true only for "true" in any letter case, so a value of "1" sets idle to false.
			if ("idle.timespan".equals(name)) {
				FalconGlobal.setIdle(Boolean.valueOf(value));
			}
		} catch (Exception e) {
			// Any failure surfaces to the caller as an Error rather than a checked or runtime
			// exception.
			throw new Error(e);
		}
	}

	public void onUserLogin(Account account) {
		if (null != account) {
			FLog.logWarn("FalconServiceLogic", "on user login => " + account.uid);
			FalconSessionManager.getInstance().onLogin(account);
		}
	}

	public void onUserLogout(long tinyID) {
		FLog.logWarn("FalconServiceLogic", "on user logout => " + tinyID);
		// Logout is passed on to the session manager as a user switch, carrying the given id.
		FalconSessionManager.getInstance().onUserSwitch(tinyID);
	}

	public boolean switchServerType(ServerType serverType) {
		ServerListManager.getInstance().setServerType(serverType);
		// The result is always true, whatever the server list manager does with the type.
		return true;
	}

	public String getIdentity() {
		byte[] uuidBytes = IdentityManager.getInstance().getUuidBytes();
		if (null != uuidBytes && uuidBytes.length > 0) {
			// The bytes are decoded with the platform default charset; a null or empty uuid gives
			// null.
			return new String(uuidBytes);
		}

		return null;
	}

	//客户端持久化：在客户端数据第一次到来时或数据发生变化时进行持久化。
	//采用后台异步方式，不阻塞调用方
	private final void saveClient() {
		CommonTaskThread.getInstance().post(new Runnable() {
			@Override
			public void run() {
				// The client is read when the task runs, not when it is posted, so two quick
				// updates both write the newer client. The key must match the one in loadClient.
				SimpleCacheUtils.writeParcel(Global.getContext(), FalconGlobal.getClient(), "fl_clt_c_v4");
				FLog.logError("FalconServiceLogic", "Client Protection Saved : " + FalconGlobal.getClient().toString());
			}
		});
	}

	private final void loadClient() {
		try {
			// A missing entry gives null and skips updateClient. Read or cast errors are caught
			// below, so construction still completes.
			Client client = (Client) SimpleCacheUtils.readParcel(Global.getContext(), "fl_clt_c_v4");
			FLog.logError("FalconServiceLogic", "Client Protection Loaded : " + client);
			if (null != client) {
				updateClient(client, null);
			}
		} catch(Exception e) {
			FLog.logVerboseWithError("FalconServiceLogic", "Client Protection Failed", e);
		}
	}

}
