/*
 * Holds one process-wide delayed task that stops the NetworkEngine, and lets callers arm it with a
 * 300000 ms or 60000 ms delay, disarm it, or stop the engine at once. MainPlugin arms the long
 * delay at startup, and MainPluginCommander disarms it when the user panel is shown and arms the
 * short delay on stop. Every path stops the engine with the same TransformContext context.
 */
package com.tencent.aurora.plugin.main;

import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.mtgp.network.NetworkEngine;

public class FalconKiller {
    private static final String TAG = "FalconKiller";
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built object to
     * threads that skip the synchronized block.
     */
    private static volatile FalconKiller instance;
    public static FalconKiller getInstance() {
        if (instance == null) {
            synchronized (FalconKiller.class) {
                if (instance == null) {
                    instance = new FalconKiller();
                }
            }
        }
        return instance;
    }

    private FalconKiller() {
    }

    public void scheduleKill() {
        LogUtil.i(TAG, "init ,try to kill falcon delay 300000ms.");
        ThreadPool.postDelayed(killTask, 300000L);
    }

    /**
     * Passes removeCallbacks the same killTask object that the schedule methods posted, so
     * killTask must stay one shared instance.
     */
    public void cancelKill() {
        LogUtil.i(TAG, "plugin show ," + "cancel to kill falcon.");
        ThreadPool.removeCallbacks(killTask);
    }

    public void scheduleKillOnHide() {
        LogUtil.i(TAG, "plugin hide ,try to kill falcon delay 60000ms.");
        ThreadPool.postDelayed(killTask, 60000L);
    }

    /**
     * Stops the engine on the caller's thread right away, with no delay and no cancel step.
     */
    public void killOnProcessDeath() {
        LogUtil.i(TAG, "start to kill falcon as game process has died.");
        NetworkEngine.getInstance().stop(TransformContext.getContext());
    }

    private Runnable killTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(TAG, "start to kill falcon.");
            NetworkEngine.getInstance().stop(TransformContext.getContext());
        }
    };
}
