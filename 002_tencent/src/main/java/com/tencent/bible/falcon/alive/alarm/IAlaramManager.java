/*
 * Contract for the alarm delegates that FalconAlarmManager builds and forwards to.
 */
package com.tencent.bible.falcon.alive.alarm;

/**
 * 描述: Alarm delegate interface
 */
public interface IAlaramManager {
    void start();

    void stop();

    void addListener(FalconAlarmManager.AlarmListener alarmListener);
}
