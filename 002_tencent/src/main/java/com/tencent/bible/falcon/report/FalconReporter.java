/*
 * Forwards report events to a pluggable IReportAgent held in a volatile static field. Nothing is
 * reported until setReportAgent supplies an agent. Timed and plain events are sent only while the
 * network is available. User-log uploads also run on the default thread pool and need the app in
 * the foreground unless the caller overrides that. They are throttled to one per seven days by a
 * timestamp in shared preferences, and that timestamp is written before the upload starts.
 */
package com.tencent.bible.falcon.report;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.falcon.service.FalconGlobal;
import com.tencent.bible.falcon.util.info.Device;
import com.tencent.bible.falcon.util.log.FLog;
import com.tencent.bible.utils.PreferenceUtil;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.utils.thread.ThreadPool;

public class FalconReporter
{
  private static volatile IReportAgent reportAgent;

  public static void setReportAgent(IReportAgent agent)
  {
    reportAgent = agent;
  }

  public static void report(ReportData data)
  {
    if (Device.Network.isAvailable())
    {
      // Reads the volatile field once, so a concurrent setReportAgent cannot swap the agent
      // between the null check and the call.
      IReportAgent agent = reportAgent;
      if ((agent != null) && (data != null))
      {
        String eventName = data.getEventName();
        long cost = data.computeCost();
        agent.onReport(eventName, data.reportType, cost);
      }
      else
      {
        FLog.logError("falcon.report", "report fail. reportAgent:" + agent + ",data:" + data);
      }
    }
  }

  public static void reportEvent(String eventName, int reportType, long cost)
  {
    if (Device.Network.isAvailable())
    {
      IReportAgent agent = reportAgent;
      if ((agent != null) && (!TextUtils.isEmpty(eventName)))
        agent.onReport(eventName, reportType, cost);
    }
  }

  /**
   * Sends through the user-log path, so foreground and seven-day throttling rules apply rather
   * than an immediate onReport.
   */
  public static void reportEventDefault(String eventName, int reportType)
  {
    reportUserLogAsync(eventName, reportType, false);
  }

  public static boolean canReportUserLog()
  {
    return (Device.Network.isAvailable()) && (FalconGlobal.isForeground()) && (!isUserLogThrottled());
  }

  private static boolean isUserLogThrottled()
  {
    SharedPreferences pref = PreferenceUtil.getPreferences(Global.getContext());
    long lastLogTime = pref.getLong("__rpt_user_log__falcon__", 0L);
    // 604800000 ms is seven days. A missing key reads as 0, so the interval equals current epoch
    // time and is never throttled. A log sent three days ago gives 259200000, which is less than
    // the setting, so the request is throttled.
    long intervalSetting = 604800000L;
    long currentInterval = System.currentTimeMillis() - lastLogTime;
    boolean isThrottled = currentInterval < intervalSetting;
    if (isThrottled)
      FLog.logVerbose("falcon.report", String.format("ignore report user log request as currentInterval(%d) less than intervalSetting %d ms.", new Object[] { Long.valueOf(currentInterval), Long.valueOf(intervalSetting) }));
    return isThrottled;
  }

  public static void reportUserLogAsync(final String eventName, final int reasonType, final boolean ignoreForegroundSetting)
  {
    if ((Device.Network.isAvailable()) && ((ignoreForegroundSetting) || (FalconGlobal.isForeground())))
      ThreadPool.getDefault().submit(new ThreadPool.Job()
      {
        public Object run(com.tencent.bible.utils.thread.ThreadPool.JobContext c)
        {
          // The throttle check happens on the worker thread, so the preference read stays off the
          // caller's thread.
          boolean isThrottled = FalconReporter.isUserLogThrottled();
          if (!isThrottled)
          {
            IReportAgent agent = FalconReporter.reportAgent;
            if (agent != null)
            {
              FLog.logWarn("falcon.report", "start report user log [reasonType:" + reasonType + "]");
              // The timestamp is stored and committed before the flush and upload, so a failing
              // upload still opens a new seven-day window.
              PreferenceUtil.getPreferences(Global.getContext()).edit().putLong("__rpt_user_log__falcon__", System.currentTimeMillis()).commit();
              LogUtil.flush();
              // When eventName is empty the reason code is sent as text instead; for example,
              // reasonType 3 is sent as "3".
              agent.onReportText(TextUtils.isEmpty(eventName) ? String.valueOf(reasonType) : eventName, "");
            }
            else
            {
              FLog.logError("falcon.report", "cannot report user log as reportAgent is null.");
            }
          }
          return null;
        }
      });
  }

  public static abstract interface IReportAgent
  {
    public abstract void onReportText(String eventName, String extra);

    public abstract void onReport(String eventName, int reportType, long cost);
  }

  public static abstract interface ReportUserLogReason
  {
  }
}
