package com.tencent.bible.falcon.alive.alarm;

import com.tencent.bible.falcon.service.FalconGlobal;
import com.tencent.bible.falcon.session.SessionAliveKeeper;
import com.tencent.bible.falcon.util.log.FLog;
import com.tencent.bible.utils.clock.Clock;
import com.tencent.bible.utils.clock.OnClockListener;
import com.tencent.bible.utils.clock.SimpleClock;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 使用 SimpleClock 来实现 Alarm。
 */
public class SimpleAlarmManager implements IAlaramManager {
    private SimpleClock clock = null;// 自递归的clock
    private List<FalconAlarmManager.AlarmListener> listeners = new ArrayList<FalconAlarmManager.AlarmListener>();
    /**
     * Each tick runs the listeners first and then schedules the next clock. The heartbeat interval
     * is therefore re-read after every alarm.
     */
    private OnClockListener clockListener = new OnClockListener() {
        @Override
        public boolean onClock(Clock clock) {
            onAlarmReceived("SimpleClock");
            scheduleNextAlarm();// schedule next alarm
            return false;
        }
    };

    /**
     * handle the alarm event.
     *
     * @param from
     */
    private void onAlarmReceived(String from) {
        FLog.logDebugWithError("SimpleAlarmManager", "Receive alarm notify from " + from, null);
        FalconGlobal.updateRuntimeState();//更新状态
        notifyListeners();
    }

    /**
     * Start AlarmManager immediately.
     */
    @Override
    public void start() {
        // Cancels any running clock first, so calling start twice does not leave two clocks
        // firing.
        stop();// clear up before create
        scheduleNextAlarm();
        FLog.logDebugWithError("SimpleAlarmManager", "Heartbeat Alarm Enabled :)", null);
    }

    /**
     * Schedule next alarm event.
     */
    private void scheduleNextAlarm() {
        // start next clock
        long interval = SessionAliveKeeper.getHeartbeatInterval(); // heartbeat interval
        // The interval is logged as milliseconds. A changed heartbeat interval takes effect from
        // the next scheduled alarm, not the current one.
        FLog.logWarn("SimpleAlarmManager", String.format("Start next alarm delay %d ms by SimpleClock.", interval));
        clock = SimpleClock.set(interval, interval, clockListener);
    }

    /**
     * stop the alarm manager, and the SimpleClock lifecycle.
     */
    @Override
    public void stop() {
        // Does nothing before the first start. clock is not cleared after cancel, so a later stop
        // cancels the same clock again.
        if (clock != null) {
            SimpleClock.cancel(clock);// clear before set
        }
    }

    /**
     * called synchronously,handling all events in the listeners list.
     */
    private void notifyListeners() {
        Object[] objects;
        // Copies under the lock and calls listeners outside it, so a listener may call addListener
        // without blocking. A listener added during a dispatch first runs on the next alarm.
        synchronized (listeners) {
            objects = listeners.toArray();
        }
        for (Object object : objects) {
            ((FalconAlarmManager.AlarmListener) object).onAlarm();
        }
    }

    /**
     * @param alarmListener
     */
    @Override
    public void addListener(FalconAlarmManager.AlarmListener alarmListener) {
        // Duplicates are kept, so the same listener added twice is called twice per alarm. There
        // is no way to remove a listener.
        synchronized (listeners) {
            listeners.add(alarmListener);
        }
    }

}
