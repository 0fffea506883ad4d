/*
 * Decides whether the app must ask for the floating-window permission by reading system properties
 * through a getprop child process and querying app-op 24 by reflection on the "appops" service.
 * The permission can only be reported as needed on MIUI version 6 or later. The ROM check and the
 * final answer are memoized in the static flagCache, so each is computed once per process. The
 * MIUI version code is not cached.
 */
package com.tencent.bible.fp.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.bible.utils.StringUtils;
import com.tencent.bible.utils.log.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 浮标面板的Util类
 */
public class FloatPanelUtil{
	
	/**
	 * Keyed by fixed names. A key not yet present means not computed, which getCachedFlag reports
	 * as null.
	 */
	static Map<String, Boolean> flagCache = new HashMap<String, Boolean>();

	private static Boolean getCachedFlag(String key) {
		if (flagCache.containsKey(key)) {
			return flagCache.get(key);
		}
		return null;
	}
	
	/**
	 * 检测是否需要浮窗权限
	 */
	public static boolean needsOverlayPermission(Context ctx) {
		Boolean cachedFlag = getCachedFlag("isNeedPermissionPhone");
		if (cachedFlag != null) {
			return cachedFlag;
		} else {
			// Defaults to false, so non-MIUI devices and MIUI below 6 are treated as not needing
			// the permission.
			boolean isNeedPermission = false;
			try {
				// A missing or unparsable version code parses to 0 and fails the >= 6 test.
				if (isMiuiRom() && getMiuiVersionCode() >= 6) {
					if (!checkAppOp(ctx, 24)) {
						isNeedPermission = true;
					}
					LogUtil.debug("FloatPanelUtil", "小米手机是否有OP_SYSTEM_ALERT_WINDOW悬浮窗权限"
							+ !isNeedPermission);
				}
			} finally {
				// Stored in finally so the answer is cached even if a check throws; the exception
				// still propagates and false is stored.
				flagCache.put("isNeedPermissionPhone", isNeedPermission);
			}
			return isNeedPermission;
		}
	}
	
	public static boolean isMiuiRom() {
		Boolean res = getCachedFlag("isMIUIRom");
		if (res != null) {
			return res;
		}

		// Any non-empty value marks the ROM as MIUI; null from a failed read counts as empty.
		boolean isMIUIRom = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
		flagCache.put("isMIUIRom", isMIUIRom);
		return isMIUIRom;
	}
	
	private static int getMiuiVersionCode() {
		String propValue = getSystemProperty("ro.miui.ui.version.code");
		return StringUtils.parseInt(propValue, 0);
	}
	
	private static String getSystemProperty(String propName) {
		String line;
		BufferedReader input = null;
		try {
			// Only the first output line is read and returned, even if it is empty or null.
			Process p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream(),
					"utf-8"), 1024);
			line = input.readLine();
			input.close();
		} catch (IOException ex) {
			LogUtil.d("FloatPanelUtil", "Unable to read sysprop " + propName, ex);
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					LogUtil.d("FloatPanelUtil", "Exception while closing InputStream",
							e);
				}
			}
		}
		return line;
	}
	
	/**
	 * 检查某权限是否允许
	 * @param context 本地上下文
	 * @param op 需要检测的操作，比如
	 * 			OP_SYSTEM_ALERT_WINDOW - 24
	 */
	private static boolean checkAppOp(Context context, int op) 
	{
		// Below KitKat, and whenever reflection fails, the op is reported as not allowed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Object manager = context
					.getSystemService("appops");
			Class clazz = manager.getClass();
			try {

				// Calls checkOp(op, uid, packageName); any mode other than MODE_ALLOWED returns
				// false.
				Method method = clazz.getDeclaredMethod("checkOp", int.class,
						int.class, String.class);
				int property = (Integer) method.invoke(manager, op,
						Binder.getCallingUid(), context.getApplicationContext()
								.getPackageName());
				if (AppOpsManager.MODE_ALLOWED != property) {
					return false;
				} else {
					return true;
				}

			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
}
