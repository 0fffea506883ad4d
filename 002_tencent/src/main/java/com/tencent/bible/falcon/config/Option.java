/*
 * Keeps string options in a private preferences file named from the package name and the current
 * server type, so each server type has its own options; putOption only stages a value, and the
 * caller must commit or apply the returned editor.
 */
package com.tencent.bible.falcon.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.bible.falcon.Global;

public final class Option {
	private static SharedPreferences optionPrefs = Global.getSharedPreferences("option.for."
			+ Global.getPackageName() + "_s"
			+ ServerListManager.getInstance().getServerType().getValue(),
			Context.MODE_PRIVATE);

	private static SharedPreferences.Editor optionEditor = optionPrefs.edit();

	public static String getOption(String key, String defaultVal) {
		return optionPrefs.getString(key, defaultVal);
	}

	public static SharedPreferences.Editor putOption(String key, String value) {
		return optionEditor.putString(key, value);
	}

}
