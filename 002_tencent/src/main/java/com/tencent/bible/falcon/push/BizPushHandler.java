/*
 * Decodes a push response body into a PushNotify, wraps each of its items in a PushData and
 * broadcasts the batch to business processes through FalconNotify. One shared instance does this
 * work. handleResponse is synchronized, so only one response is processed at a time. Null
 * responses and notifications without items are logged and dropped before anything is broadcast.
 */
package com.tencent.bible.falcon.push;

import com.tencent.bible.falcon.ipc.PushData;
import com.tencent.bible.falcon.protocol.Response;
import com.tencent.bible.falcon.service.FalconNotify;
import com.tencent.mtgp.proto.ProtoUtil;
import com.tencent.bible.falcon.util.log.FLog;

import serviceproxy_protos.PushNotify;

public class BizPushHandler
  implements IPush
{
  private static final String TAG = BizPushHandler.class.getName();
  private static BizPushHandler INSTANCE = new BizPushHandler();
  private volatile boolean sendDisabled = false;

  public static BizPushHandler getInstance()
  {
    return INSTANCE;
  }

  //私有构造函数，避免实例化 
  private BizPushHandler() {
  }

  /**
   * Stops early on a null response or on a parse result that is null or has no items, so sendToBiz
   * only ever sees a non-empty array.
   */
  public synchronized void handleResponse(Response response)
  {
    if (response == null)
    {
      FLog.logWarn(TAG, "response is null.");
      return;
    }

    //解析PushNotify
    PushNotify pushn = ProtoUtil.parseFrom(PushNotify.class, response.getBody());

    //如果PushNotify的内容为空，则返回
    if (pushn == null || pushn.items == null || pushn.items.length == 0)
    {
      FLog.logWarn(TAG, "push's content is empty.");
      return;
    }

    unusedTime(0);
    // Builds one PushData per item in the same order; for example, three items give an array of
    // three, and index i carries items[i].
    PushData[] msgs = new PushData[pushn.items.length];
    for(int i = 0; i < msgs.length; i++) 
    {
        msgs[i] = PushData.create();
        msgs[i].setData(pushn.items[i]);
    }

    //分发各业务数据
    boolean result = sendToBiz(msgs);
    FLog.logDebugIfDebug(TAG, "handle push result:"+ result);
  }

  /**
   * Returns false only while sendDisabled is set; otherwise it broadcasts and returns true, and
   * that value does not reflect whether any receiver got the data.
   */
  private boolean sendToBiz(PushData[] msgs) 
  {
    boolean result = true;
    if (sendDisabled)
    {
      result = false;
      FLog.logDebugIfDebug(TAG, "sendPushToBiz _ASSERT.");
    } 
    else 
    {
        //发送广播给业务进程
        FalconNotify.broadcastPush(msgs);
    }
    return result;
  }

  static private long unusedTime(long prtotoSize)
  {
    return 0;
    
  }
}
