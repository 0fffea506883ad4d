/*
 * Android service that hosts the Falcon binder. It creates the binder singleton in onCreate and
 * hands the same binder to every bind. It flushes logs before being destroyed.
 */
package com.tencent.bible.falcon.service;

import android.content.Intent;
import android.os.IBinder;

import com.tencent.bible.falcon.alive.KeepAliveService;
import com.tencent.bible.falcon.util.log.FLog;

public class FalconService extends KeepAliveService{
    public void onCreate(){
        super.onCreate();
        FLog.logVerbose("FalconService", "Falcon Service Created");
        FalconBinder.getInstance(this);
        FLog.logVerbose("FalconService", "Falcon Service Create Binder = " + FalconBinder.getInstance(this).toString());
    }

    public int onStartCommand(Intent intent, int flags, int startId){
        FLog.logVerbose("FalconService", "Falcon Service Started");
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy(){
        FLog.logVerbose("FalconService", "Falcon Service Destroyed");
        FLog.flushLogs();
        super.onDestroy();
    }

    public IBinder onBind(Intent intent){
        FLog.logVerbose("FalconService", "Falcon Service Binded");
        return FalconBinder.getInstance(this);
    }

    public void onRebind(Intent intent){
        // Calls onBind only for its log line; the returned binder is discarded.
        onBind(intent);
    }

    public boolean onUnbind(Intent intent){
        FLog.logVerbose("FalconService", "Falcon Service UnBinded");
        // Returning true asks the system to call onRebind when clients bind again after all have
        // unbound.
        return true;
    }
}
