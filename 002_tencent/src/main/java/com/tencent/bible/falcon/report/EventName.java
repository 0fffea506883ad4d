/*
 * Appends the current network type to an event name with an underscore, so "login" becomes
 * "login_" followed by that type.
 */
package com.tencent.bible.falcon.report;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.utils.NetworkUtil;

public final class EventName
{
  protected static String buildEventName(String name)
  {
    return String.format("%1$s_%2$s", new Object[] { name, NetworkUtil.getNetworkType(Global.getContext()) });
  }
}
