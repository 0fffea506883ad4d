/*
 * Keeps the server session alive with a periodic hello heartbeat driven by FalconAlarmManager. The
 * singleton registers itself as an alarm listener when created; start() begins the alarms and
 * posts a first heartbeat, and each alarm posts another. A heartbeat task holds a partial wake
 * lock while in the background, then either dispatches a HelloRequest on a ready session or asks
 * FalconSessionManager to open one. The hello reply may store new normal and idle intervals, which
 * getHeartbeatInterval reads back depending on power-saving mode. The wake lock is released by a
 * task posted either when the reply arrives or 3000 ms after it was taken.
 */
package com.tencent.bible.falcon.session;

import android.content.Context;
import android.os.PowerManager;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.falcon.alive.alarm.FalconAlarmManager;
import com.tencent.bible.falcon.config.Settings;
import com.tencent.bible.falcon.data.Const;
import com.tencent.bible.falcon.id.IdentityManager;
import com.tencent.bible.falcon.protocol.OnDataSendListener;
import com.tencent.bible.falcon.protocol.request.HelloRequest;
import com.tencent.bible.falcon.service.FalconGlobal;
import com.tencent.bible.falcon.util.CommonTaskThread;
import com.tencent.bible.falcon.util.log.FLog;

import serviceproxy_protos.HelloRsp;

/**
 * 保持Session存活
 * <p/>
 * 目前采用的是定时发心跳包的方式
 *
 * */

public class SessionAliveKeeper implements FalconAlarmManager.AlarmListener {
    /**
     * Non-null exactly while held; written only in tasks that run on CommonTaskThread.
     */
    private PowerManager.WakeLock wakeLock; // 唤醒锁
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile SessionAliveKeeper instance;

    // 定制保持唤醒锁只延续3000ms的任务
    private Runnable releaseWakeLockTask = new Runnable() {

        @Override
        public void run() {
            // Posted both with a 3000 ms delay and right after a hello reply, whichever comes
            // first.
            releaseWakeLock();
        }
    };

    // 定制发送心跳的任务
    private Runnable heartbeatTask = new Runnable() {

        @Override
        public void run() {
            // Taking the lock before sending keeps the device awake until the reply or the
            // timeout.
            acquireWakeLock();
            sendHeartbeat();
        }
    };

    public static SessionAliveKeeper getInstance() {
        if (instance == null) {
            synchronized (SessionAliveKeeper.class) {
                if (instance == null) {
                    instance = new SessionAliveKeeper();
                }
            }
        }
        return instance;
    }

    private SessionAliveKeeper() {
        // Registering here ties every alarm to this single instance for the life of the process.
        FalconAlarmManager.getInstance().addListener(this);
    }

    /**
     * 开始存活保持计划
     */
    public void start() {
        FalconAlarmManager.getInstance().start();
        // postHeartbeat posts heartbeatTask, so start sends a heartbeat right away instead of
        // waiting for the first alarm.
        postHeartbeat();
    }

    /**
     * Only stops the alarms; a wake lock already held is still released by its pending task.
     */
    public void stop() {
        FalconAlarmManager.getInstance().stop();
    }

    /**
     * 申请唤醒锁，通过执行hello来唤醒
     */
    private void acquireWakeLock() {
        // 此策略只在后台执行的时候才使用；
        if (!FalconGlobal.isForeground()) {
            // 先移除尚未执行的释放任务；
            CommonTaskThread.getInstance().removeTask(releaseWakeLockTask);

            // 申请WakeLock；
            try {
                // Removing the old release task above restarts the 3000 ms window from this
                // heartbeat.
                Context ctx = Global.getApplicationContext();
                // A lock already held is reused, so back-to-back heartbeats never acquire twice.
                if (ctx != null && wakeLock == null) {
                    FLog.logVerbose("SessionAliveKeeper", "Wakelock ACQUIRED :)");
                    PowerManager pm = (PowerManager) ctx.getApplicationContext().getSystemService(
                            Context.POWER_SERVICE);
                    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                            "falcon");
                    wakeLock.acquire();
                }
            } catch (Exception e) {
                // On failure the delayed release is still scheduled below; it does nothing while
                // wakeLock is null.
                FLog.logWarn("SessionAliveKeeper", "acquireWakeLock exception", e);
            }

            // 3000ms后释放WakeLock
            CommonTaskThread.getInstance().postTaskDelayed(releaseWakeLockTask, 3000);
        }
    }

    /**
     * 释放唤醒锁
     */
    private void releaseWakeLock() {
        try {
            if (wakeLock != null) {
                FLog.logVerbose("SessionAliveKeeper", "Wakelock RELEASED :)");
                wakeLock.release();
                // Cleared so the next heartbeat creates a fresh lock.
                wakeLock = null;
            }
        } catch (Exception e) {
            FLog.logWarn("SessionAliveKeeper", "releaseWakeLock exception", e);
            // Also cleared on failure so a broken lock is not reused.
            wakeLock = null;
        }
    }

    /**
     * 其实发送QTHelloReq实际上就是一次心跳。
     */
    private void sendHeartbeat() {
        HelloRequest request = new HelloRequest(IdentityManager.getInstance()
                .getAccountId());
        request.setSendListener(new OnDataSendListener() {
            @Override
            public void onDataSend(long uid, int errorCode, Object result) {
                // Any reply, success or error, ends the wake-lock window at once.
                CommonTaskThread.getInstance().postTask(releaseWakeLockTask);
                if (errorCode == 0) { // success
                    // 根据服务端返回的间隔,调整本地心跳间隔
                    HelloRsp hello = (HelloRsp) result;
                    if (hello != null) {
                        FLog.logWarn("SessionAliveKeeper", String.format("Hello response"
                                        + "[interval:%d,idleInterval:%d]", hello.interval,
                                hello.idleInterval));
                        // Values at or below zero or under the short threshold are ignored and the
                        // stored setting stays as it was.
                        if (hello.interval > 0 && hello.interval >= Const.HeartBeat.shortInterval) {
                            Settings.getInstance().putSetting("HeartbeatTime", hello.interval);
                        }
                        // The idle interval has its own lower bound, the medium threshold.
                        if (hello.idleInterval > 0 && hello.idleInterval >= Const.HeartBeat.mediumInterval) {
                            Settings.getInstance().putSetting("HeartbeatTimeIdle", hello.idleInterval);
                        }
                    }
                }
            }

            @Override
            public void onDataSendText(long uid, int errorCode,
                                       String errorMessage) {
                CommonTaskThread.getInstance().postTask(releaseWakeLockTask);
            }
        });
        // Only states 3 and 4 send the hello; any other state triggers openSession, and the wake
        // lock then lapses by its 3000 ms timeout.
        int sessionState = FalconSessionManager.getInstance().getState();
        if (sessionState == 4
                || sessionState == 3) { // 发送hello
            FLog.logWarn("SessionAliveKeeper", "send heart beat.");
            FalconSessionManager.getInstance().dispatchRequest(request);

        } else { // 生成session
            FLog.logWarn("SessionAliveKeeper", "There's no session to send heart beat "
                    + "[sessionState:" + sessionState + "] ,try openSession.");
            FalconSessionManager.getInstance().openSession();
        }

    }

    /**
     * Runs the heartbeat on CommonTaskThread rather than on the alarm's caller thread.
     */
    private void postHeartbeat() {
        CommonTaskThread.getInstance().postTask(heartbeatTask);
    }

    /**
     * 根据当前前后台的状态获取心跳时间间隔
     *
     * @return 返回当前前后台的心跳时间间隔（毫秒）
     */
    public static long getHeartbeatInterval() {
        String tag = "HeartbeatTime";
        // 270000 ms is 4.5 minutes, used until a hello reply stores an interval.
        long defaultInterval = 270000L;
        boolean isPowerSaving = FalconGlobal
                .isPowerSaving();
        // Power-saving mode switches both the setting key and its default to the idle values.
        if (isPowerSaving) { // 省电模式
            tag = "HeartbeatTimeIdle";
            defaultInterval = Const.HeartBeat.longInterval;
        }
        long interval = Settings.getInstance().getSettingOr(tag,
                defaultInterval);
        return interval;
    }

    @Override
    public void onAlarm() {
        // Each alarm repeats a single heartbeat.
        postHeartbeat();
    }
}
