/*
 * Derives process runtime state from one timestamp, idleSince. Zero means foreground; a nonzero
 * value is the time idling began, which counts as background for five minutes and as power saving
 * after that. A clock ticking every ten seconds recomputes the state. When the state changes,
 * message 12 goes out through FalconNotify and registered listeners get the old and new state. The
 * class also holds the current Client.
 */
package com.tencent.bible.falcon.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.falcon.ipc.Client;
import com.tencent.bible.falcon.util.log.FLog;
import com.tencent.bible.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class FalconGlobal
{
  private static Client currentClient;
  public static long processStartTime = SystemClock.elapsedRealtime();
  /**
   * 0 means foreground; any other value is the elapsedRealtime at which idling began.
   */
  private static volatile long idleSince = 0L;
  private static long backgroundTimeout = 300000L;//5*60*1000
  /**
   * Last state announced. It starts as Background, and the static block marks the process idle, so
   * the first tick yields Background and raises no change event.
   */
  private static RuntimeState runtimeState = RuntimeState.Background;
  private static final List<RuntimeStateListener> runtimeStateListeners = new ArrayList();

  private static final com.tencent.bible.utils.clock.OnClockListener clockListener = new com.tencent.bible.utils.clock.OnClockListener()
  {
    @Override
    public boolean onClockArrived(com.tencent.bible.utils.clock.Clock clock)
    {
      FalconGlobal.updateRuntimeState();
      return true;
    }
  };


  public static final void setClient(Client client)
  {
    currentClient = client;
  }

  public static final Client getClient()
  {
    return currentClient;
  }

  public static void updateRuntimeState()
  {
    synchronized (FalconGlobal.class)
    {
      RuntimeState state = currentRuntimeState();
      // Treats a missing main process as the end of foreground, so the state falls back to
      // background even if setIdle(false) was the last call.
      if ((state == RuntimeState.Foreground) && (!isMainProcessAlive(Global.getContext())))
      {
        LogUtil.w("FalconService", "Main process not exists , change runtime to background.");
        idleSince = SystemClock.elapsedRealtime();
        state = RuntimeState.Background;
      }

      // Codes sent with message 12 are 0 for foreground, 1 for background and 2 for power saving.
      int ret = 2;
      if (state.equals(RuntimeState.Foreground))
        ret = 0;
      else if (state.equals(RuntimeState.Background))
        ret = 1;
      if (state != runtimeState)
      {
        FalconNotify.sendWithArg(12, ret);
        FLog.logVerbose("FalconService", "Runtime State Changed from " + runtimeState + " → " + state);
        Object[] listeners;
        // Copies the listeners under the list lock, so callbacks run without holding it and a
        // listener may register another without disturbing the loop.
        synchronized (runtimeStateListeners)
        {
          listeners = runtimeStateListeners.toArray();
        }

        for (Object listener : listeners)
          ((RuntimeStateListener)listener).onRuntimeStateChanged(runtimeState, state);
      }

      runtimeState = state;
    }
  }

  /**
   * Returns true when the process name or process list is unavailable, so an unknown state never
   * forces background.
   */
  private static boolean isMainProcessAlive(Context context)
  {
    String processName = context.getApplicationInfo().processName;
    if (processName == null)
      return true;
    ActivityManager am = (ActivityManager)context.getSystemService("activity");
    List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
    if ((processList == null) || (processList.size() <= 0))
      return true;

    for (ActivityManager.RunningAppProcessInfo info : processList)
      if (processName.equals(info.processName))
        return true;

    return false;
  }

  public static final boolean isForeground()
  {
    return idleSince < 1L;
  }

  public static final boolean isBackground()
  {
    // For example, idle for 2 minutes gives 120000, which is less than 300000, so the state is
    // background; after 6 minutes the same check fails and isPowerSaving holds instead.
    return (idleSince > 0L) && (SystemClock.elapsedRealtime() - idleSince < backgroundTimeout);
  }

  public static final boolean isPowerSaving()
  {
    return (idleSince > 0L) && (SystemClock.elapsedRealtime() - idleSince >= backgroundTimeout);
  }

  public static final boolean hasIdleTime()
  {
    return idleSince > 0L;
  }

  public static RuntimeState currentRuntimeState()
  {
    return isForeground() ? RuntimeState.Foreground : isBackground() ? RuntimeState.Background : RuntimeState.PowerSaving;
  }

  /**
   * Calling it with true while already idle keeps the original timestamp, so the five-minute
   * power-saving countdown is not restarted.
   */
  public static void setIdle(boolean isIdle)
  {
    // Acts only when the flag differs from hasIdleTime(); true stores now, false clears to
    // zero.
    synchronized (FalconGlobal.class)
    {
      if (hasIdleTime() != isIdle)
      {
        idleSince = isIdle ? SystemClock.elapsedRealtime() : 0L;
        updateRuntimeState();
      }
    }
  }

  public static void addRuntimeStateListener(RuntimeStateListener listener)
  {
    synchronized (runtimeStateListeners)
    {
      runtimeStateListeners.add(listener);
    }
  }

  /**
   * Runs after the field initializers. It starts the process in the idle state and schedules the
   * first state check ten seconds out, then every ten seconds.
   */
  static
  {
    com.tencent.bible.utils.clock.SimpleClock.schedule(10000L, 10000L, clockListener);
    idleSince = SystemClock.elapsedRealtime();
  }

  public static abstract interface RuntimeStateListener
  {
    public abstract void onRuntimeStateChanged(FalconGlobal.RuntimeState oldState, FalconGlobal.RuntimeState newState);
  }

  public static enum RuntimeState
  {
    Foreground, Background, PowerSaving;
  }
}
