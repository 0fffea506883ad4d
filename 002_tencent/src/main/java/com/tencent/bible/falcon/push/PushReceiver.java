/*
 * Abstract broadcast receiver base that exposes the push action, built with the same format
 * FalconNotify uses to send pushes.
 */
package com.tencent.bible.falcon.push;

import android.content.BroadcastReceiver;

import com.tencent.bible.falcon.Global;

public abstract class PushReceiver extends BroadcastReceiver {
	public static String pushAction = String.format("falcon.push.to.%s", Global.getPackageName());
}
