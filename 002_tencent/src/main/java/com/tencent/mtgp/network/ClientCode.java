/*
 * Turns numeric error codes into messages by looking up a string resource whose name is built from
 * the code. formatErrorString falls back to a fixed message and appends "(cmd:code)" when the
 * message was empty or the app is debuggable. getErrorStringWithDebugInfo chains the two calls.
 */
package com.tencent.mtgp.network;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.mtgp.network.dependence.NetworkDependence;

/**
 * 端侧错误码有负值
 * 
 */
public class ClientCode {
	private static final String logTag = ClientCode.class.getSimpleName();

	private ClientCode() {
	}

	public static String getErrorString(final int code) {
		Context context = NetworkDependence.getInstance().getContext();
		if (context == null) {
			return "";
		}
		Resources res = context.getResources();
		if (res == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("error_");
		// Negative client-side codes get a minor_ prefix. For example, -5 becomes error_minor_5
		// and 20509 becomes error_20509.
		if (code < 0) {
			sb.append("minor_");
		}
		sb.append(Math.abs(code));

		int resId = 0;
		try {
			resId = res.getIdentifier(sb.toString(), "string", context.getPackageName());
			// A name with no matching resource yields the fixed fallback message. Only a missing
			// context or resources, or a lookup exception, returns empty.
			return resId != 0 ? res.getString(resId) : "网络繁忙，请稍后重试";
		} catch (Resources.NotFoundException e) {
			LogUtil.logThrowable(logTag, e.getMessage(), e);
			return "";
		}
	}

	public static String getErrorStringWithDebugInfo(final int cmd, final int mainErrCode) {
		String errorMsg = getErrorString(mainErrCode);
		return formatErrorString(errorMsg, cmd, mainErrCode);
	}

	public static String formatErrorString(String errorMsg, int cmd, int mainErrCode) {
		boolean useDefault = false;
		if (TextUtils.isEmpty(errorMsg)) {
			useDefault = true;
			errorMsg = "网络繁忙，请稍后重试";
		}
		if (DebugUtil.isDebuggable(NetworkDependence.getInstance().getContext()) || useDefault) {
			errorMsg = String.format("%s(%d:%d)", errorMsg, cmd, mainErrCode);
		}
		return errorMsg;
	}
}
