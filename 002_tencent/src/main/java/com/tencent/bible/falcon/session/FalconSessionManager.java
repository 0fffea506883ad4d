/*
 * Keeps one long-lived connection session for the process, as a singleton that runs almost all its
 * state changes in order on its own HandlerThread. An open posts internalOpen, which starts a
 * FalconSessionIncubator. A successful incubation goes through onNewSessionArriving and
 * applySession, then an optional SessionRedirectChecker, and finally switchToWorker, which drains
 * the request cache. Requests from sendData go straight to a connected current session or wait in
 * cachedRequests, which a 2-second maintenance task expires, flushes and revalidates. Network
 * broadcasts, foreground changes, login and user switch feed the same handler, and a partial wake
 * lock covers pending work outside foreground.
 */
package com.tencent.bible.falcon.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;

import app_protos.CSHead;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.falcon.config.ServerListManager;
import com.tencent.bible.falcon.data.ErrorConst;
import com.tencent.bible.falcon.data.RetryInfo;
import com.tencent.bible.falcon.id.IdentityManager;
import com.tencent.bible.falcon.ipc.Account;
import com.tencent.bible.falcon.network.DomainManager;
import com.tencent.bible.falcon.protocol.OnDataSendListener;
import com.tencent.bible.falcon.protocol.Request;
import com.tencent.bible.falcon.protocol.Response;
import com.tencent.bible.falcon.protocol.request.HandleShakeRequest;
import com.tencent.bible.falcon.protocol.request.TransferRequest;
import com.tencent.bible.falcon.pulse.PulseFeeling;
import com.tencent.bible.falcon.service.FalconGlobal;
import com.tencent.mtgp.proto.ProtoUtil;
import com.tencent.bible.falcon.util.info.Device;
import com.tencent.bible.falcon.util.log.FLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import serviceproxy_protos.HelloRsp;

/**
 * 长连接会话管理器，负责管理系统中唯一的会话。异步。
 */
public class FalconSessionManager {

    private static final String TAG = "FalconSessionManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static FalconSessionManager instance = null;

    //Handler looper
    private HandlerThread looperThread = new HandlerThread("session-looper");
    /**
     * Created in the constructor from looperThread's looper; every Runnable posted here runs one
     * at a time on that thread, which orders the session changes below.
     */
    private Handler handler;

    /**
     * Session that new requests go to; internalClose and checkCurrentSessionValid set it to null
     * together with state 1.
     */
    private FalconSession currentSession;

    /**
     * Sessions replaced by a newer one; each stays here until isIdle is true, then maintenance
     * closes and removes it, and while the list is non-empty internalClose keeps maintenance
     * scheduled.
     */
    private List<FalconSession> abandonedSessions = new ArrayList<>(); //被抛弃的session

    /**
     * 1 means no session (internalClose), 2 incubating (startIncubating), 3 applied but waiting
     * for the redirect check, 4 working (switchToWorker), 5 under a handshake test after
     * background; requests are sent directly only when state is not 5.
     */
    private int state = 1;
    /**
     * Set when an open arrives during state 2, 3 or 5; a failed incubation then retries the open
     * instead of failing the cache, and any successful incubation clears it.
     */
    private boolean cacheOpenRequest = false;
    /**
     * Requests waiting for a usable session; items are added, sent, expired or failed from tasks
     * running on the handler thread.
     */
    private ConcurrentLinkedQueue<Request> cachedRequests = new ConcurrentLinkedQueue<>();

    /**
     * Checker from the most recent checkRedirect call; each call replaces it.
     */
    private SessionRedirectChecker redirectChecker;                     //重定向检查器
    /**
     * Replaced by startIncubating and by rebuildAfterLongBackground; both give it
     * incubateCallback, so every result returns to this manager.
     */
    private volatile FalconSessionIncubator incubator;                  //Session 创建器

    /**
     * session 创建状态监听回调
     */
    private FalconSessionIncubator.SessionIncubateCallback incubateCallback =
            new FalconSessionIncubator.SessionIncubateCallback() {
                // The incubator may report from another thread, so the work is posted to the
                // handler; the deferred-open flag is cleared because a session has now arrived.
                @Override
                public void onSuccess(final FalconSession s, final boolean isNeedToCheckRedirect) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            FLog.logWarn(TAG, "incubate session sucess :" + s + ",isNeedToCheckRedirect:" + isNeedToCheckRedirect);
                            cacheOpenRequest = false;
                            onNewSessionArriving(s, isNeedToCheckRedirect);
                        }
                    });
                }

                @Override
                public void onFailed(final int errorCode) {
                    // On failure the diagnostic request is made only in foreground with a usable
                    // network and when the failure was not itself the network-unavailable code.
                    FLog.logWarn(TAG, String.format("incubate session failed [code:%d,mHasCacheOpenRequest:%b]", errorCode, cacheOpenRequest));

                    if (FalconGlobal.isForeground() && Device.Network.isAvailable() && errorCode != ErrorConst.ERROR_MESSAGE_NETWORK_UNAVAILABLE) {
                        PulseFeeling.requestFeeling(Global.getContext(), 1, "连接失败诊断");
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // State returns to 1 when incubation was the active step or there is
                            // no session; a current session in state 3, 4 or 5 keeps its state.
                            if (currentSession == null || state == 2) {
                                setState(1);
                            }
                            // With no deferred open and state back at 1, cached requests fail with
                            // the incubator's error code and the current session is closed. A
                            // current session that kept its state keeps working. Otherwise the
                            // deferred open is retried instead.
                            if (!cacheOpenRequest) {
                                if (state == 1) {
                                    failCachedRequests(errorCode);
                                    cancelMaintenance();
                                    internalClose();
                                }
                            } else {
                                // openSession posts only when state is 1, so when a current
                                // session kept state 3, 4 or 5 this retry returns false and only
                                // logs.
                                cacheOpenRequest = false;
                                openSession();
                            }
                        }
                    });
                }
            };

    //切换用户时，令所有session中的请求超时
    private Runnable closeSessionsTask = new Runnable() {
        // Forces a timeout with the same code on every registered session and on the current one;
        // the contains check keeps the current session from being timed out twice when it is also
        // registered.
        @Override
        public void run() {
            for (FalconSession session : registeredSessions) {
                if (session != null) {
                    session.forceTimeoutAll(-10600);
                }
            }
            if (currentSession != null && !registeredSessions.contains(currentSession)) {
                currentSession.forceTimeoutAll(-10600);
            }
        }
    };

    /**
     * Session 状态监听回调
     */
    private FalconSession.SessionStateListener sessionStateListener = new FalconSession.SessionStateListener() {
        // Errors and disconnects both go through onSessionError, so either one closes the session
        // and may trigger a reopen.
        @Override
        public void onError(FalconSession s, int errorCode) {
            onSessionError(s);
        }

        @Override
        public void onDisconnected(FalconSession s) {
            onSessionError(s);
        }

        @Override
        public void onIdle(FalconSession s) {
            // Outside foreground an idle session lets the wake lock go at once instead of waiting
            // for the 3-second release timer.
            if (handler != null && runtimeState != FalconGlobal.RuntimeState.Foreground) {
                handler.post(releaseWakeLockTask);
            }
        }
    };

    //Open session 任务
    private Runnable openSessionTask = new Runnable() {
        // One shared instance, so openSession and openSessionIfNone post the same task.
        @Override
        public void run() {
            internalOpen();
        }
    };

    //关闭WakeLock 的任务
    private Runnable releaseWakeLockTask = new Runnable() {
        // Kept as one instance so acquireWakeLock can remove the pending release and post it
        // again, which pushes the release back on every acquisition.
        @Override
        public void run() {
            releaseWakeLock();
        }
    };

    //定时任务: 共享session的定时任务
    private Runnable maintenanceTask = new Runnable() {
        // Idle abandoned sessions are closed first so they are not flushed again; expired requests
        // are failed before the flush so they are never sent; the validity check runs before
        // sendCachedRequests, so an invalid session is cleared and its requests wait for the next
        // one; the task then reposts itself every 2000 ms until cancelMaintenance.
        @Override
        public void run() {
            abandonZeroWeightSessions();
            expireCachedRequests();

            for (FalconSession session : registeredSessions) {
                if (session != null) {
                    session.flushPending();
                }
            }
            // The current session is flushed here only when it is not registered, so no session is
            // flushed twice in one pass.
            if (currentSession != null && !registeredSessions.contains(currentSession)) {
                currentSession.flushPending();
            }
            for (FalconSession session : abandonedSessions) {
                if (session != null) {
                    session.flushPending();
                }
            }

            // A client that returns true from skipSessionCheck keeps its current session even when
            // it is disconnected or abandoned.
            if (!FalconGlobal.getClient().skipSessionCheck()) {
                checkCurrentSessionValid();
            }

            sendCachedRequests();

            //如果需要的话，获取wakelock
            checkWakeLockNeeded();

            scheduleMaintenance();
        }
    };

    /**
     * Filled by registerSession and emptied by unregisterSession, both on the handler thread;
     * closeSessionsTask and maintenance walk it.
     */
    private ArrayList<FalconSession> registeredSessions = new ArrayList<>();

    /**
     * Guards wakeLock, because acquireWakeLock runs on caller threads while releaseWakeLock runs
     * on the handler thread.
     */
    private final Object wakeLockMonitor = new Object();

    /**
     * Time the process last entered Background, or -1 after a return to Foreground has consumed
     * it.
     */
    private long backgroundSince = System.currentTimeMillis();
    /**
     * Starts as Foreground; acquireWakeLock, checkWakeLockNeeded and onIdle act only when it is
     * not Foreground.
     */
    private FalconGlobal.RuntimeState runtimeState = FalconGlobal.RuntimeState.Foreground;
    private FalconGlobal.RuntimeStateListener runtimeStateListener = new FalconGlobal.RuntimeStateListener() {
        @Override
        public void onRuntimeStateChanged(FalconGlobal.RuntimeState oldState, FalconGlobal.RuntimeState currentState) {
            runtimeState = currentState;

            if (runtimeState == FalconGlobal.RuntimeState.Background) {
                backgroundSince = System.currentTimeMillis();
            } else if (runtimeState == FalconGlobal.RuntimeState.Foreground) {
                // The time stays 0 when backgroundSince is -1, for example on a second Foreground
                // notice with no Background between; a return from PowerSaving measures from the
                // last Background time.
                long inBackgroundTime = 0;
                if (backgroundSince != -1) {
                    inBackgroundTime = System.currentTimeMillis() - backgroundSince;
                }
                backgroundSince = -1;

                FLog.logWarn(TAG, "Last in background time : " + inBackgroundTime);

                // Leaving PowerSaving posts an open when no session exists, without the network
                // check openSession makes.
                if (oldState == FalconGlobal.RuntimeState.PowerSaving) {
                    openSessionIfNone();
                }

                // Example: 45000 ms in background is at least 30000, so the session is tested, but
                // under 180000, so no extra incubation starts; 200000 ms triggers both.
                testSession(inBackgroundTime);
                rebuildAfterLongBackground(inBackgroundTime);
            }
        }
    };

    /**
     * 网络变更监听器
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // -1 means no connected network has been seen yet, or the last broadcast showed none.
        private int lastNetworkType = -1;
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only connectivity broadcasts are handled; any other action leaves lastNetworkType as
            // it is.
            boolean isConnectivityChange = ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction());
            NetworkInfo networkInfo;
            try {
                if (isConnectivityChange) {
                    ConnectivityManager connMgr =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    networkInfo = connMgr.getActiveNetworkInfo();
                    FLog.logWarn(TAG, "NetworkChangeReceiver " + networkInfo);

                    if (Device.Network.isAvailable() && Device.Network.isWifi()) {
                        FLog.logWarn(TAG, "WIFI info : " + Device.Network.Wifi.getInfo());
                    }

                    if (networkInfo != null && networkInfo.isConnected()) {
                        // A repeated broadcast for the same network type does nothing; the first
                        // connection uses openSession, which respects state, while a switch
                        // between types uses forceOpenSession, whose new session then competes
                        // with the current one in onNewSessionArriving.
                        if (lastNetworkType != networkInfo.getType()) {
                            FLog.logWarn(TAG, String.format("network type change %d => %d", lastNetworkType, networkInfo.getType()));

                            DomainManager.getInstance().onNetworkChanged();
                            if (lastNetworkType == -1) {
                                openSession();
                            } else {
                                forceOpenSession();
                            }
                            lastNetworkType = networkInfo.getType();
                        }
                    } else {
                        // Losing the network closes the current session and resets the type, so
                        // the next connection is handled as a first one.
                        FLog.logWarn(TAG, "Network not available, close all session.");
                        closeAllSessions();
                        lastNetworkType = -1;
                    }
                }
            } catch (Exception e) {
                // After an exception the type is reset, so the next good broadcast triggers an
                // open.
                lastNetworkType = -1;
                FLog.logWarn(TAG, "Get networkInfo fail", e);
            }
        }
    };

    /**
     * 绑定处理回调
     */
    private BindUserManager.BindUserCallback bindUserListener = new BindUserManager.BindUserCallback() {
        // A successful bind needs no action here.
        @Override
        public void onSuccess(int bindType) {
        }
        @Override
        public void onFailure(int bindType, int code, String errMsg) {
            // Only a failed bind of type 0 is retried on the current session; other types and a
            // null session are ignored.
            switch (bindType) {
                case 0:
                    if (currentSession != null) {
                        currentSession.retryBind();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Double-checked locking: the lock is taken only while no instance exists.
     */
    public static FalconSessionManager getInstance() {
        if (instance == null) {
            synchronized (FalconSessionManager.class) {
                if (instance == null) {
                    instance = new FalconSessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds on whichever thread first calls getInstance; the looper thread must be started before
     * getLooper, which waits until its looper is ready.
     */
    private FalconSessionManager() {
        looperThread.start();
        handler = new Handler(looperThread.getLooper());

        FLog.logWarn(TAG, "session mananger start.");

        // The receiver is registered before the first open, so later network changes reach it; the
        // open itself runs later on the handler thread.
        Global.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        DomainManager.getInstance().refreshServerDomain();
        FalconGlobal.addRuntimeStateListener(runtimeStateListener);
        openSession();
    }

    /**
     * 尝试打开一个新的会话，如果当前状态为初始状态，则开始建立session，否则不做任何操作
     * @return 是否本次open有效
     */
    public boolean openSession() {
        // Returns false when the network is down, the handler is missing or state is not 1, else
        // the result of handler.post; internalOpen checks state again, so two quick calls that
        // both see state 1 end with the second setting cacheOpenRequest, since the first has moved
        // state to 2.
        boolean result = true;
        if (!Device.Network.isAvailable()) {
            result = false;
            FLog.logWarn(TAG, "can not open session, network is not available.");
            return result;
        }
        FLog.logWarn(TAG, "open session");
        if (handler == null) {
            result = false;
            FLog.logWarn(TAG, "can not open session, mHandler == null.");
        } else if (state != 1) {
            result = false;
            FLog.logWarn(TAG, "can not open session, mState is not SESSION_STATE_NONE.");
        } else {
            // The wake lock is taken before posting so the open task can run outside foreground.
            acquireWakeLock();
            result = handler.post(openSessionTask);
        }
        return result;
    }

    /**
     * 强制开始建立新session，不检查当前session状态
     */
    private void forceOpenSession() {
        // Skips the state check and incubates even while a session is working; it schedules
        // maintenance itself because this path bypasses internalOpen.
        if (!Device.Network.isAvailable()) {
            FLog.logWarn(TAG, "can not force open session, network is not available.");
            return;
        }
        FLog.logWarn(TAG, "force open session");
        if (handler == null) {
            FLog.logWarn(TAG, "can not force open session, mHandler == null.");
        } else {
            acquireWakeLock();
            scheduleMaintenance();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    startIncubating();
                }
            });
        }
    }

    /**
     * Returns the raw state number without posting, read on the caller's thread.
     */
    public int getState() {
        return state;
    }

    /**
     * 开始建立新session
     */
    private void startIncubating() {
        // Runs only on the handler thread (from internalOpen or the task posted by
        // forceOpenSession), so state is 2 before any posted incubator callback can run.
        FLog.logWarn(TAG, "start incubate sessions.");
        incubator = new FalconSessionIncubator(incubateCallback);
        setState(2);
        incubator.start();
    }

    /**
     * 缓存请求
     */
    public boolean cacheRequest(final Request request) {
        // The add is posted so it keeps handler order with other tasks; returns false for a null
        // request or handler, and the request waits for the next sendCachedRequests.
        boolean result = false;
        if (handler != null && request != null) {
            result = handler.post(new Runnable() {
                @Override
                public void run() {
                    FLog.logWarn(TAG, "add request " + request + " to cache.");
                    cachedRequests.add(request);
                }
            });
        }
        return result;
    }

    /**
     * 登陆回调通知
     * @param account 帐号信息
     */
    public void onLogin(Account account) {
        // A null account is ignored; identity is refreshed before the bind, which uses the current
        // session as read on the caller's thread.
        if (account != null) {
            long oldUserId = IdentityManager.getInstance().getAccountId();
            IdentityManager.getInstance().refreshAccount(account);
            FLog.logDebugIfDebug(TAG, String.format("onLogin oldUserId:%1$s, userId:%2$s, type:%3$s", oldUserId, account.uid, account.type));
            BindUserManager.bindUser(account.uid, bindUserListener, currentSession);
        }
    }

    /**
     * 切换用户，清除帐号并解绑
     * @param userId 用户id
     */
    public void onUserSwitch(long userId) {
        // The old id is read before clearAccount so the unbind targets the previous user; timeouts
        // run later on the handler thread.
        long oldUserId = IdentityManager.getInstance().getAccountId();
        IdentityManager.getInstance().clearAccount();

        handler.post(closeSessionsTask);
        BindUserManager.unbindUser(oldUserId, bindUserListener, currentSession);
    }

    /**
     * 关闭所有会话
     */
    public void closeAllSessions() {
        // Only the current session is closed; abandoned sessions are left for maintenance to close
        // once idle.
        FLog.logVerbose(TAG, "closeAll session.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                internalClose();
            }
        });
    }

    /**
     * 发送缓存的请求
     */
    private void sendCachedRequests() {
        // Works on a local copy of currentSession and does nothing without a session, in state 5
        // or with an empty cache; each request is removed right after sendRequest, and nulls are
        // dropped.
        FalconSession session = currentSession;
        if (session != null && state != 5 && cachedRequests.size() > 0) {
            FLog.logWarn(TAG, "sendCacheRequest size = " + cachedRequests.size());
            Iterator<Request> iterator = cachedRequests.iterator();
            while (iterator.hasNext()) {
                Request request = iterator.next();
                if (request == null) {
                    iterator.remove();
                    continue;
                }
                session.sendRequest(request);
                iterator.remove();
            }
        }
    }

    /**
     * 抛弃session
     * @param session   session
     */
    private void abandonSession(FalconSession session) {
        // The contains check makes repeated calls harmless; clearing the listener stops an
        // abandoned session's errors from reaching onSessionError.
        if (session != null && !abandonedSessions.contains(session)) {
            FLog.logWarn(TAG, "abandon session :" + session);
            abandonedSessions.add(session);
            session.markAbandoned();
            session.setSessionStateListener(null);
        }
    }

    /**
     * 切换当前使用session
     * @param session   新的session
     */
    private void changeSession(FalconSession session) {
        // A null or unchanged session is a no-op; the old current session is abandoned rather than
        // closed, so maintenance closes it only once idle, and SessionAliveKeeper is started on
        // each change.
        if (session != null && currentSession != session) {
            FLog.logWarn(TAG, "Change Session " + currentSession + " => " + session);
            FalconSession oldSession = currentSession;
            if (oldSession != null) {
                abandonSession(oldSession);
            }
            session.setSessionStateListener(sessionStateListener);
            currentSession = session;

            SessionAliveKeeper.getInstance().start();
        }
    }

    /**
     * 设置状态
     * @param newState 新状态值
     */
    private void setState(int newState) {
        // Logs every call, including calls that leave the state unchanged.
        FLog.logWarn(TAG, "setState mState = " + state + ",newState = " + newState);
        if (state != newState) {
            state = newState;
        }
    }

    /**
     * 检查session是否需要重定向，完成后将重定向session或者原session设为工作状态
     * @param s session
     */
    private void checkRedirect(FalconSession s) {
        // Both outcomes are posted to the handler; a redirect session becomes worker, a null
        // redirect promotes the checked session, and no redirect promotes the checked session.
        FLog.logWarn(TAG, "start check session is need to redirect ," + s);
        redirectChecker = new SessionRedirectChecker(s, new SessionRedirectChecker.SessionRedirectCheckCallback() {
            @Override
            public void onRedirected(FalconSession oldSession, final FalconSession redirectSession) {
                final FalconSession old = oldSession;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FLog.logWarn(TAG, "check redirect finish [redirectSession:" + redirectSession + " ,oldSession :" + old + "]");
                        if (redirectSession != null) {
                            // When the old session is still current, changeSession inside
                            // switchToWorker abandons it; otherwise it is abandoned here, and a
                            // duplicate is ignored.
                            if (old != currentSession) {
                                abandonSession(old);
                            }
                            switchToWorker(redirectSession);
                        } else {
                            switchToWorker(old);
                        }
                    }
                });
            }

            @Override
            public void onNoRedirect(final FalconSession session) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        switchToWorker(session);
                    }
                });
            }
        });
        redirectChecker.startCheck();
    }

    /**
     * 在两个session中选择更好的session
     * @param old 当前session
     * @param _new 新的session
     * @return 更好的那个session
     */
    private FalconSession chooseBetterSession(FalconSession old, FalconSession _new) {
        // The new session wins only when its profile isBetterThan the old one; a null new session
        // keeps the old one, and callers pass a non-null old session.
        if (_new != null && _new.getServerProfile().isBetterThan(old.getServerProfile())) {
            FLog.logWarn(TAG, "new session( " + _new + ") is better than current :" + old);
            return _new;
        } else {
            FLog.logWarn(TAG, "current session( " + old + ") is better than the new one :" + _new);
            return old;
        }
    }

    /**
     * 应用session
     * @param session               session
     * @param isNeedToCheckRedirect 是否需要检查重定向
     */
    private void applySession(FalconSession session, boolean isNeedToCheckRedirect) {
        // Cached requests are flushed as soon as the session is current, even while the redirect
        // check in state 3 is running; the profile is recorded in both branches.
        changeSession(session);
        sendCachedRequests();
        // 类型2为重定向ip
        if (session.getServerProfile().getType() != SessionConst.SOURCE_REDIRECT && isNeedToCheckRedirect) {
            setState(3);
            checkRedirect(session);
        } else {
            FLog.logWarn(TAG, "session ( " + session + " ) is from redirect ip or has checked,set it to worker. [isNeedToCheckRedirect:" + isNeedToCheckRedirect + "]");
            setState(4);
        }
        ServerListManager.getInstance().addRecentlyProfile(session.getServerProfile());
    }

    /**
     * 设置session为工作状态,开始干活
     * @param session session
     */
    private void switchToWorker(FalconSession session) {
        // Checks both the abandoned flag and the list; for example, a redirect check for session A
        // finishing after B has replaced A is ignored, and B stays current.
        if (session != null) {
            if (session.isAbandoned() || abandonedSessions.contains(session)) {
                FLog.logWarn(TAG, "session ( " + session + " ) is abandoned ,ignore the request of change to worker.");
            } else {
                FLog.logWarn(TAG, "Change session ( " + session + " ) to worker.");
                changeSession(session);
                setState(4);
                sendCachedRequests();
                ServerListManager.getInstance().addRecentlyProfile(session.getServerProfile());
            }
        }
    }

    /**
     * 新session来临
     * @param newSession            新session
     * @param isNeedToCheckRedirect 是否需要检测重定向
     */
    private void onNewSessionArriving(FalconSession newSession, boolean isNeedToCheckRedirect) {
        // Logs the incoming session together with the current state and session before the choice
        // is made.
        FLog.logWarn(TAG, "onNewSessionArriving [newSession:" + newSession
                + ", mCurrentSessionState:" + state
                + ",mCurrentSession:" + currentSession + "]");
        // In states 1, 2 and 5 the new session is applied outright; in 3 and 4 it replaces the
        // current one only when better, and the same session arriving twice is ignored.
        switch (state) {
            case 1:
            case 2:
            case 5:
                applySession(newSession, isNeedToCheckRedirect);
                break;
            case 3:
                if (currentSession == null) {    // 容错处理
                    FLog.logWarn(TAG, "current state is SESSION_STATE_TEMP ,but mCurrentSession is null, this is a bug, set the session {" + newSession + "} to temp session first.");
                    applySession(newSession, isNeedToCheckRedirect);
                } else if (currentSession != newSession) {
                    FalconSession betterSession = chooseBetterSession(currentSession, newSession);
                    if (betterSession != currentSession) {
                        applySession(betterSession, isNeedToCheckRedirect);
                    } else {
                        // The losing new session is closed at once, as it never became current and
                        // is not put in abandonedSessions.
                        newSession.close();
                    }
                }
                break;
            case 4:
                if (currentSession == null) {    // 容错处理
                    FLog.logWarn(TAG, "current state is SESION_STATE_WORK ,but mCurrentSession is null, this is a bug, set the session {" + newSession + "} to temp session first.");
                    applySession(newSession, isNeedToCheckRedirect);
                } else if (currentSession != newSession) {
                    FalconSession betterSession = chooseBetterSession(currentSession, newSession);
                    if (betterSession != currentSession) {
                        applySession(betterSession, isNeedToCheckRedirect);
                    } else {
                        newSession.close();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * session建立方法
     */
    private void internalOpen() {
        // Maintenance is scheduled in every state; state 1 starts incubation, 2, 3 and 5 record a
        // deferred open, and 4 clears it because a session is already working.
        FLog.logWarn(TAG, "open session, internalOpen with mState = " + state);
        scheduleMaintenance();
        switch (state) {
            case 1:
                startIncubating();
                break;
            case 2:
            case 3:
            case 5:
                cacheOpenRequest = true;
                break;
            case 4:
                cacheOpenRequest = false;
                break;
            default:
                break;
        }

    }

    /**
     * 处理session错误情况
     * @param s session
     */
    private void handleSessionError(FalconSession s) {
        // A closed session is ignored; when it is current, there is none, or the current one is
        // also disconnected, everything is reset and reopened, otherwise only the failing session
        // is closed.
        if (!s.isClosed()) {
            if (currentSession == null || s == currentSession) {
                FLog.logWarn(TAG, "session :" + s + ", mCurrentSession:" + currentSession + " in error status ,close it and open new session.");
                s.close();
                internalClose();
                // internalClose has just set state 1, so this call starts a new incubation
                // straight away.
                internalOpen();
            } else if (!currentSession.isConnected()) {
                FLog.logWarn(TAG, "session :" + s + " and currentSession :" + currentSession + " both in error status ,close all of them and open new session.");
                s.close();
                internalClose();
                internalOpen();
            } else {
                FLog.logWarn(TAG, "session :" + s + " in error status ,close it and open new session.");
                s.close();
            }
        } else {
            FLog.logWarn(TAG, "session :" + s + " in error status ,but the session had closed,ignore it.");
        }
    }

    /**
     * session error 状态处理
     */
    private void onSessionError(final FalconSession s) {
        // Null is ignored; handling is posted because session callbacks can arrive off the handler
        // thread.
        if (s != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleSessionError(s);
                }
            });
        }
    }

    /**
     * 发送数据
     * @param userId       用户id
     * @param body         body数据
     * @param cmd          cmd
     * @param encrypt      encrypt whether or not to encrypt data
     * @param reqType      reqType
     * @param retryInfo    重传选项
     * @param sendListener sendListener
     * @return true if success
     */
    public boolean sendData(long userId, byte[] body, int cmd, boolean encrypt, int reqType, RetryInfo retryInfo, OnDataSendListener sendListener) {
        // The listener is attached before dispatch so it is in place when the posted task sends
        // the request.
        TransferRequest request = new TransferRequest(userId, body, cmd, encrypt, reqType, retryInfo);
        request.setSendListener(sendListener);
        return dispatchRequest(request);
    }

    /**
     * 分发请求消息至session管理
     * @param request request
     * @return true if success, otherwise false
     */
    boolean dispatchRequest(final Request request) {
        // Returns whether the task was posted, not whether the request was sent; without network
        // the request fails at once on the caller's thread and false is returned.
        boolean result = false;
        if (request != null) {
            if (!Device.Network.isAvailable()) {
                request.onError(ErrorConst.ERROR_MESSAGE_NETWORK_UNAVAILABLE, "网络不可用");
            } else {
                acquireWakeLock();
                if (state == 1) {
                    // openSession posts its task first, so incubation starts before the send task
                    // below runs.
                    openSession();
                }
                result = handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FalconSession session = currentSession;
                        // A request is sent directly only to a connected session outside state 5;
                        // otherwise it is cached after checkCurrentSessionValid, which may clear a
                        // broken session and reopen.
                        if (session != null && session.isConnected() && state != 5) {
                            FLog.logWarn(TAG, String.format("[S:%d] ", request.getSeq()) + String.format("[C:%s] ", request.getCmdDesc())
                                    + "handleRequest: session is ready, uin = " + request.getUserId());
                            session.sendRequest(request);
                        } else {
                            checkCurrentSessionValid();
                            FLog.logWarn(TAG, String.format("[S:%d] ", request.getSeq()) + String.format("[C:%s] ", request.getCmdDesc())
                                    + "handleRequest: session not ready, cache request; uin = " + request.getUserId() + " ;sesssion state = " + state);
                            cachedRequests.add(request);
                        }
                    }
                });
            }
        }
        return result;
    }

    /**
     * response数据处理：连接有效则回调请求，否则请求失败并关闭session
     * @param session session
     * @param request request
     * @param response response
     * @return true if success
     */
    public boolean onDataResponse(final FalconSession session, final Request request, final Response response) {
        // Returns false, with a log line, when the handler, request or response is null; otherwise
        // it returns whether the task was posted.
        boolean result = false;
        if (handler != null && request != null && response != null) {
            FLog.logWarn(TAG, "receive " + request + " data response. ");
            result = handler.post(new Runnable() {
                @Override
                public void run() {
                    // When the response marks the connection invalid, the request gets the same
                    // code that then closes the session.
                    if (checkConnectionValid(request.getRequestType(), response)) {
                        if (request.isNeedResponse()) {
                            request.onResponse(response);
                        }
                    } else {
                        if (request.isNeedResponse()) {
                            request.onError(-10602, "");
                        }
                        if (session != null) {
                            session.closeWithReason(-10602);
                        }
                    }
                }
            });
        } else {
            FLog.logWarn(TAG, "onDataResponse failed [mHandler:"
                    + handler + ",request:" + request + ",response:" + response + "]");
        }
        return result;
    }

    /**
     * 连接是否有效
     * @param bizCmd 业务命令字
     * @param resp 回包
     */
    private boolean checkConnectionValid(int bizCmd, Response resp) {
        // Only a response whose head has command 5376 and subCmd 3 and whose body parses as a
        // HelloRsp with closeTcp 1 counts as invalid; a null or unparsable response counts as
        // valid, and bizCmd is only logged.
        if (resp != null) {
            CSHead head = resp.getHead();
            if (head != null && head.command == 5376
                    && head.subCmd == 3) {
                HelloRsp rsp = ProtoUtil.parseFrom(HelloRsp.class, resp.getBody());
                if (rsp != null && rsp.closeTcp == 1) {
                    FLog.logWarn(TAG, String.format("connection is invalid. bizCmd:%1$s, cmd:%2$s, subCmd:%3$s, closeTcp:%4$s", bizCmd, head.command, head.subCmd, rsp.closeTcp));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 内部close 方法，关闭当前session并重置状态
     */
    private void internalClose() {
        // State is reset before the close; maintenance is cancelled only when no abandoned session
        // is left, so those are still checked and closed later.
        FLog.logVerbose(TAG, "internalClose");
        setState(1);
        if (currentSession != null) {
            currentSession.close();
            currentSession = null;
        }
        if (abandonedSessions.size() == 0) {
            cancelMaintenance();
        }
    }

    /**
     * 定期维护任务，会检查session、请求缓存等等
     */
    private void scheduleMaintenance() {
        // Removing first keeps at most one pending maintenance task, and each call pushes it 2000
        // ms later.
        handler.removeCallbacks(maintenanceTask);
        handler.postDelayed(maintenanceTask, 2000);
    }

    /**
     * 取消定期维护
     */
    private void cancelMaintenance() {
        handler.removeCallbacks(maintenanceTask);
    }

    /**
     * 检测被抛弃的session，权重为0则关闭
     */
    private void abandonZeroWeightSessions() {
        // Removing through the iterator lets sessions leave the list during the walk; a session is
        // closed only after removal.
        Iterator<FalconSession> iterator = abandonedSessions.iterator();
        while (iterator.hasNext()) {
            FalconSession session = iterator.next();
            if (session.isIdle()) {
                FLog.logVerbose(TAG, "abandon session weight =0 ,so close it");
                iterator.remove();
                session.close();
            }
        }
    }

    /**
     * 检测缓存中的请求是否已经过期，如果在发送前有限定过期时间，则需要检测
     */
    private void expireCachedRequests() {
        // Expired requests are collected first and removed in a second pass, each failing with the
        // same write-timeout code.
        ConcurrentLinkedQueue<Request> expiredRequests = new ConcurrentLinkedQueue<>();
        for (Request request : cachedRequests) {
            if (request == null) {
                continue;
            }
            if (request.isTimedOut()) {
                // 放入过期队列
                expiredRequests.add(request);
            }
        }
        int nTimeoutRequests = expiredRequests.size();
        for (Request request : expiredRequests) {
            FLog.logError(TAG, "cacheRequest wait time out " + request);
            cachedRequests.remove(request);
            request.onError(-10527, "write time out");
        }

        // The diagnostic is made only when at least one request expired while in foreground.
        if (nTimeoutRequests > 0 && FalconGlobal.isForeground()) {
            PulseFeeling.requestFeeling(Global.getContext(), 9, "cache timeout");//超时队列不为空
        }

        expiredRequests.clear();
    }

    /**
     * session处理失败，缓存中的请求全部失败
     * @param errorCode 错误码
     */
    private void failCachedRequests(int errorCode) {
        // A snapshot of the queue is taken, then each entry is removed and failed with the given
        // code; nulls are removed without a callback.
        ConcurrentLinkedQueue<Request> failedRequests = new ConcurrentLinkedQueue<>();
        for (Request request : cachedRequests) {
            failedRequests.add(request);
        }
        FLog.logWarn(TAG, "forceCacheRequestFailed");
        for (Request request : failedRequests) {
            cachedRequests.remove(request);
            if (request != null) {
                request.onError(errorCode, "");
                FLog.logError(TAG, "cacheRequest wait time " + request);
            }
        }
        failedRequests.clear();
    }

    /**
     * check 当前session连接是否有效
     */
    private void checkCurrentSessionValid() {
        // A disconnected or abandoned current session is cleared, set to state 1 and abandoned,
        // then a new open is posted; cached requests stay for the next session.
        FalconSession session = currentSession;
        if (session != null) {
            //session 状态不正常
            if (!session.isConnected() || session.isAbandoned()) {
                FLog.logError(TAG, "Current session is invalid ,change session state to SESSION_STATE_NONE, try open new session.");
                currentSession = null;
                setState(1);
                abandonSession(session);
                openSession();//异步流程
            }
        }
    }

    /**
     * 注册session到管理器中，以便session管理器可以进行超时定时检测处理
     * @param session session
     */
    public void registerSession(final FalconSession session) {
        // The add is posted and skipped for a session already in the list.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!registeredSessions.contains(session)) {
                        registeredSessions.add(session);
                    }
                }
            });
        }
    }

    /**
     * 取消注册session
     * @param session session
     */
    public void unregisterSession(final FalconSession session) {
        // Posted to the handler so it is ordered with maintenance and other list updates.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    registeredSessions.remove(session);
                }
            });
        }
    }

    /**
     * wake lock检测
     * 如果有正在作业的session，则需要wakelock
     */
    private void checkWakeLockNeeded() {
        // Never acquires in foreground; each acquisition renews the 3000 ms release, and
        // maintenance every 2000 ms renews it first, so the lock stays held while the condition
        // holds.
        if (runtimeState != FalconGlobal.RuntimeState.Foreground) {
            boolean sessionWorking = false;
            if (currentSession != null && !currentSession.isIdle()) {
                sessionWorking = true;
            }
            boolean shouldKeepWakeLock = (state == 2 ||
                    state == 5 ||
                    state == 3)
                    || sessionWorking;

            if (shouldKeepWakeLock) {
                acquireWakeLock();
            }
        }
    }

    /**
     * release wake lock
     */
    private void releaseWakeLock() {
        // The field is set to null after release or on an exception, so the next acquire builds a
        // new lock.
        synchronized (wakeLockMonitor) {
            try {
                if (wakeLock != null) {
                    FLog.logVerbose(TAG, "Wakelock RELEASED :)");
                    wakeLock.release();
                    wakeLock = null;
                }
            } catch (Exception e) {
                FLog.logWarn(TAG, "releaseWakeLock exception", e);
                wakeLock = null;
            }
        }
    }

    //wake lock instance
    private PowerManager.WakeLock wakeLock;

    /**
     * 获取wake lock
     */
    private void acquireWakeLock() {
        // Only outside foreground: the pending release is removed, an existing lock is reused or a
        // partial wake lock is created, and a release is posted 3000 ms later.
        if (runtimeState != FalconGlobal.RuntimeState.Foreground && handler != null) {
            handler.removeCallbacks(releaseWakeLockTask);

            synchronized (wakeLockMonitor) {
                try {
                    Context context = Global.getApplicationContext();
                    if (context != null) {
                        if (wakeLock == null) {
                            FLog.logVerbose(TAG, "Wakelock ACQUIRED :)");
                            PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "falcon");
                            wakeLock.acquire();
                        }
                    }
                } catch (Exception e) {
                    FLog.logWarn(TAG, "acquireWakeLock exception", e);
                }
            }
            handler.postDelayed(releaseWakeLockTask, 3000);
        }
    }

    /**
     * 打开新的session
     */
    private void openSessionIfNone() {
        // Posts the open without checking the network or taking the wake lock; internalOpen then
        // decides from the state.
        if (handler != null && currentSession == null) {
            handler.post(openSessionTask);
        }
    }

    /**
     * 检测Session: 发送握手登陆请求，如果失败则抛弃当前session并重新建立
     * @param inBackgroundTime long value
     */
    private void testSession(long inBackgroundTime) {
        // Runs only after at least 30000 ms in background; it is posted at the front of the queue
        // so the test comes before queued sends.
        if (inBackgroundTime >= 30000L) {
            handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    final FalconSession session = currentSession;
                    // Only a connected session in state 4 is tested; state 5 holds new requests in
                    // the cache until the test resolves.
                    if (session != null && session.isConnected() && state == 4) {
                        FLog.logWarn(TAG, "start test session : " + session);
                        setState(5);
                        HandleShakeRequest request = new HandleShakeRequest(IdentityManager.getInstance().getAccountId());
                        request.setSendListener(new OnDataSendListener() {
                            @Override
                            public void onDataSend(long userId, int resultCode, Object response) {
                                handler.postAtFrontOfQueue(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The result is applied only when the session and state
                                        // are unchanged; a session replaced meanwhile keeps its
                                        // new state.
                                        if (session == currentSession && state == 5) {
                                            FLog.logWarn(TAG, "Test session success, rechange it to worker :" + session);
                                            setState(4);
                                            sendCachedRequests();
                                        } else {
                                            FLog.logVerbose(TAG, "Test session success ,but current session or session state changed.[session :" + session + ", currentSession :"
                                                    + currentSession + ",session state:" + state + "]");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onDataSendText(long userId, int errorCode, String error) {
                                FLog.logError(TAG, "Handle Shake Request failed :" + errorCode);
                                handler.postAtFrontOfQueue(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Also resets when there is no current session anymore, so
                                        // a lost session still leads to a new open.
                                        if ((session == currentSession && state == 5) || currentSession == null) {
                                            FLog.logWarn(TAG, "Test session failed, abandon current session and create new session => " + session);
                                            abandonSession(session);
                                            internalClose();
                                            internalOpen();
                                        } else {
                                            FLog.logVerbose(TAG, "Test session failed ,but current session or session state changed.[session :" + session + ", currentSession :"
                                                    + currentSession + ",session state:" + state + "]");
                                        }
                                    }
                                });
                            }
                        });
                        // currentSession is the tested session here, as both are read in this same
                        // task.
                        currentSession.sendRequest(request);
                    } else {
                        FLog.logWarn(TAG, "not match test session condition, session : " + session + ",sessionState:" + state);
                    }
                }
            });

        } else {
            FLog.logVerbose(TAG, "Not need to test session as inBackgroundTime < 30000");
        }
    }

    /**
     * Starts an incubator directly after at least 180000 ms in background, without setting state
     * 2; the result comes back through incubateCallback and competes with the current session in
     * onNewSessionArriving.
     */
    private void rebuildAfterLongBackground(long inBackgroundTime) {
        if (inBackgroundTime >= 180000L) {
            FLog.logWarn(TAG, "Start create new session as inBackgroundTime too long.");
            incubator = new FalconSessionIncubator(incubateCallback);
            incubator.start();
        }
    }

}
