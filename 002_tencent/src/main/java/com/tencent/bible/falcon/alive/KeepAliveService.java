/*
 * Runs a sticky foreground service under notification id 1001. On API 18 and above it first starts
 * a short-lived inner service, which takes the same id in the foreground and then drops it.
 */
package com.tencent.bible.falcon.alive;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.tencent.bible.utils.log.LogUtil;

/**
 * 描述: service for keep alive
 */
public class KeepAliveService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below API 18 the service only goes foreground, and the inner service is never started.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(1001, new Notification());//start service foreground with notification
        } else {
            try {
                startService(new Intent(this, KeepAliveInnerService.class));
            } catch (Throwable e) {
                LogUtil.d("KeepAliveService", e.getMessage(), e);
            }
            startForeground(1001, new Notification());//start service foreground with notification
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    // This is inner Service
    public static class KeepAliveInnerService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Uses the same id 1001 as the outer service; stopForeground(true) then removes the
            // notification before the service stops itself.
            startForeground(1001, new Notification());//start service foreground with notification
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
