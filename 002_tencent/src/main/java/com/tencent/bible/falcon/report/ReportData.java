/*
 * Times one event. The clock starts on construction or markStart, and computeCost measures up to
 * markEnd or, failing that, the current time. getEventName adds the network-type suffix when the
 * event is reported.
 */
package com.tencent.bible.falcon.report;

import com.tencent.bible.falcon.util.log.FLog;

public class ReportData
{
  private String eventName;
  public int reportType;
  private long startTime;
  private long endTime = 0L;

  public ReportData(String eventName)
  {
    this.eventName = eventName;
    markStart();
  }

  public void markStart()
  {
    this.startTime = System.currentTimeMillis();
  }

  public void markEnd()
  {
    this.endTime = System.currentTimeMillis();
  }

  public long computeCost()
  {
    // If markEnd was never called, the first computeCost call fixes endTime to that moment, so
    // later calls return the same cost instead of a growing one.
    this.endTime = (this.endTime == 0L ? System.currentTimeMillis() : this.endTime);
    long costTime = this.endTime - this.startTime;
    FLog.logWarn("falcon.report", String.format("startTime:%1$s, endTime:%2$s, cost:%3$s", new Object[] { Long.valueOf(this.startTime), Long.valueOf(this.endTime), Long.valueOf(costTime) }));
    return costTime;
  }

  public String getEventName()
  {
    return EventName.buildEventName(this.eventName);
  }
}
