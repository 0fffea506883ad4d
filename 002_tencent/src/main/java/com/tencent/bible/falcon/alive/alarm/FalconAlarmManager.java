/*
 * Lazily created singleton that forwards start, stop and listener registration to one alarm
 * delegate chosen at construction.
 */
package com.tencent.bible.falcon.alive.alarm;

import com.tencent.bible.falcon.service.FalconGlobal;
import com.tencent.bible.falcon.util.log.FLog;

public class FalconAlarmManager {
    // 单例
    private static volatile FalconAlarmManager instance;

    /**
     * 事件监听
     */
    public interface AlarmListener {
        void onAlarm();
    }

    private IAlaramManager delegate;

    /**
     * The delegate class comes from the client configuration and is built by its no-argument
     * constructor. Any exception, including a null client or class, is logged, and
     * SimpleAlarmManager is used instead.
     */
    private FalconAlarmManager() {
        try {
            delegate = FalconGlobal.getClient().getAlarmManagerClazz().newInstance();
        } catch (Exception e) {
            FLog.logVerboseWithError("FalconAlarm", e.getMessage(), e);
        }
        if (delegate == null) {
            delegate = new SimpleAlarmManager();
        }
    }

    /**
     * 单例模式
     *
     * @return
     */
    public static FalconAlarmManager getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a partly
        // built instance.
        if (instance == null) {
            synchronized (FalconAlarmManager.class) {
                if (instance == null) {
                    instance = new FalconAlarmManager();
                }
            }
        }
        return instance;
    }

    public void start() {
        delegate.start();
    }

    public void stop() {
        delegate
                .stop();
    }

    public void addListener(AlarmListener alarmListener) {
        delegate.addListener(alarmListener);
    }
}
