/*
 * Sends service events to one Messenger, which setMessenger sets, and broadcasts push batches on
 * an action built from the package name. sendWhat, sendWithArg and sendWithObject fill in defaults
 * and all end in sendMessage.
 */
package com.tencent.bible.falcon.service;

import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.falcon.ipc.PushData;

import java.io.Serializable;

public class FalconNotify
{
  public static final String pushAction = String.format("falcon.push.to.%s",
      Global.getPackageName());
  private static Messenger messenger = null;

  public static final boolean sendWhat(int what){
    return sendWithObject(what, 0, null);
  }
  public static final boolean sendWithArg(int what, int arg){
    return sendWithObject(what, arg, null);
  }
  public static final boolean sendWithObject(int what, int arg, Object obj){
    return sendMessage(what, arg, obj, null);
  }

   /**
    * Returns false when no messenger is set or sending throws RemoteException. Integer goes to
    * arg2, while String, Long and other Serializable values go under "event.extra". String and
    * Long are themselves Serializable, so their checks must stay before the Serializable branch to
    * keep their typed puts.
    */
   public static boolean sendMessage(int what, int arg, Object obj, String obj2) {
     boolean result = false;
    Messenger m = getMessenger();
    if (m != null)
    {
      Message msg = Message.obtain();
      msg.what = what;
      msg.arg1 = arg;
      if(obj != null)
      {
        if (obj instanceof String)
          msg.getData().putString("event.extra", obj.toString());
        else if (obj instanceof Integer)
          msg.arg2 = ((Integer)obj).intValue();
        else if (obj instanceof Long)
          msg.getData().putLong("event.extra", ((Long)obj).longValue());
        else if (obj instanceof Serializable)
          msg.getData().putSerializable("event.extra", (Serializable)obj);
      }

      if (obj2 != null) {
        msg.getData().putString("event.extra2", obj2);
      }
      try {
        m.send(msg);
        result = true;
      } catch (RemoteException e) {
      }
    }
     return result;
    }

  public static void broadcastPush(PushData[] pushdata)
  {
    // Uses the same action format as PushReceiver.pushAction, so receivers built on that class
    // match these broadcasts.
    Intent broadcast = new Intent(pushAction);
    PushData.putToIntent(broadcast, pushdata);
    Global.sendBroadcast(broadcast);
  }

  static void setMessenger(Messenger messenger)
  {
    FalconNotify.messenger = messenger;
  }

  public static Messenger getMessenger()
  {
    return messenger;
  }
}
