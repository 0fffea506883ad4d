/*
 * Sends report arguments to an AccessCollector statistics client. The constructor configures the
 * collector once, using the caller's uid, device info and version and an app id chosen by whether
 * the context is debuggable. report then copies the arguments into a Statistic obtained from that
 * collector and hands it back to be reported. Only argument keys that have an entry in fieldIdMap
 * reach the Statistic.
 */
package com.tencent.mtgp.report.agent.wns;

import android.content.Context;
import android.util.SparseArray;

import com.tencent.bible.habo.sdk.AccessCollector;
import com.tencent.bible.habo.sdk.Statistic;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.mtgp.report.agent.AccessReportAgent;
import com.tencent.mtgp.report.agent.ReportArgsBuilder;

import java.util.HashMap;
import java.util.Map;

public class WnsAccessReportAgent extends AccessReportAgent
{
  // Maps report argument keys to statistic field ids
  private static final SparseArray<Integer> fieldIdMap = new SparseArray<Integer>();
  private AccessCollector collector;

  /**
   * Nineteen entries, one for each key from 0 through 18, and each key maps to itself. report
   * therefore passes those keys through unchanged and drops any other key.
   */
  static
  {
    fieldIdMap.put(0, Integer.valueOf(0));
    fieldIdMap.put(2, Integer.valueOf(2));
    fieldIdMap.put(4, Integer.valueOf(4));
    fieldIdMap.put(10, Integer.valueOf(10));
    fieldIdMap.put(17, Integer.valueOf(17));
    fieldIdMap.put(6, Integer.valueOf(6));
    fieldIdMap.put(7, Integer.valueOf(7));
    fieldIdMap.put(16, Integer.valueOf(16));
    fieldIdMap.put(3, Integer.valueOf(3));
    fieldIdMap.put(13, Integer.valueOf(13));
    fieldIdMap.put(14, Integer.valueOf(14));
    fieldIdMap.put(11, Integer.valueOf(11));
    fieldIdMap.put(18, Integer.valueOf(18));
    fieldIdMap.put(15, Integer.valueOf(15));
    fieldIdMap.put(8, Integer.valueOf(8));
    fieldIdMap.put(12, Integer.valueOf(12));
    fieldIdMap.put(1, Integer.valueOf(1));
    fieldIdMap.put(9, Integer.valueOf(9));
    fieldIdMap.put(5, Integer.valueOf(5));
  }

  public WnsAccessReportAgent(Context context, String versionName, int versionCode, String uid, String deviceInfo)
  {
    this.collector = new AccessCollector(context);
    AccessCollector.Client client = new AccessCollector.Client();
    // A debuggable build reports under one app id and any other build under the other.
    if (DebugUtil.isDebuggable(context))
      client.setAppId(1000448);
    else
      client.setAppId(1000447);
    client.setPlatform(0);
    client.setUid(uid);
    client.setDeviceInfo(deviceInfo);
    client.setVersionName(versionName);
    client.setVersionCode(versionCode);
    this.collector.setClient(client);
    this.collector.setReportMode(1);
    this.collector.setBatchSize(5);
    this.collector.setReportInterval(30000L);
  }

  @Override
  public void report(ReportArgsBuilder builder)
  {
    HashMap<Integer, Object> args = builder.getArgs();
    // A null or empty argument map returns before a Statistic is obtained, so nothing is sent.
    if ((args == null) || (args.size() <= 0))
      return;
    Statistic statistic = this.collector.obtainStatistic();
    for (Map.Entry<Integer, Object> entry : args.entrySet())
    {
      // Example: key 7 finds field 7 and its value is set, while key 25 finds null and is skipped.
      Integer fieldId = fieldIdMap.get(entry.getKey().intValue());
      if (fieldId != null)
        statistic.setValue(fieldId.intValue(), entry.getValue());
    }
    this.collector.report(statistic);
  }
}
