/*
 * Handles web page requests addressed to the common plugin. The first argument names the event,
 * and closeWebView, startApp, isAppInstalled and download are served here using values from the
 * JSON body. Requests for other plugins, unknown events, events that end without returning and
 * failures that were caught and logged all fall back to AnalyzeJSONPlugin's handling.
 */
package com.tencent.mtgp.webview.js;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.util.ApplicatUtil;
import com.tencent.bible.utils.PackageUtil;
import com.tencent.bible.utils.log.DLog;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.utils.log.RLog;
import com.tencent.bible.webview.plugin.AnalyzeJSONPlugin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class CommPlugin extends AnalyzeJSONPlugin{

	@Override
	protected boolean handleJsRequest(String action, String plugin,
			Object[] args, HashMap<String, String> query, JSONObject body) {
		DLog.logMessage("common", "handleJsRequest:" + action);
		
		String event = null;
		if(args != null) {
			// The event name is the first argument; with no args it stays null and matches none of
			// the branches below.
			event = (String) args[0];
		}
		if(!"common".equalsIgnoreCase(plugin))
			return super.handleJsRequest(action, plugin, args, query, body);
		
		try {
			if("closeWebView".equalsIgnoreCase(event)) {
				// There is no return after finishing the host, so control continues to the
				// superclass handler at the end.
				getHost().finish();
			}else if("startApp".equals(event)) {
				// A missing body returns false at once without consulting the superclass, while an
				// empty packageName falls through to it.
				if(body==null) return false;
				String packName = body.optString("packageName");
				if(!TextUtils.isEmpty(packName)) {
					ApplicatUtil.launchApp(TransformContext.getApplication(), packName);
					return true;
				}
			}else if("isAppInstalled".equals(event)) {
				if(body==null) return false;
				String packName = body.optString("packageName");
				String callback = body.optString("callback");
				boolean result = false;
				if(!TextUtils.isEmpty(packName)) {
					result = PackageUtil.isAppInstalled(TransformContext.getApplication(), packName);
				}
				if(!TextUtils.isEmpty(callback)) {
					// The result goes out as a quoted JSON string, for example
					// '{"result":"false"}' when the package is absent or not installed, so the
					// script receives text rather than a boolean.
					callJs(callback, "'{\"result\":\""+result+"\"}'");
				}
				// Returns true even when no callback was given, so the request counts as handled
				// either way.
				return true;
			}else if("download".equals(event)){
				if(body==null) return false;
				String url = body.optString("url");
				if(!TextUtils.isEmpty(url)) {
					openInBrowser(url);
					return true;
				}
			}
		} catch (Exception e) {
			RLog.logError("common", e.getMessage(), e);
		}
		
		return super.handleJsRequest(action, plugin, args, query, body);
	}
	
	private void openInBrowser(String url) {
		try {
			// The url arrives URL-encoded; if decoding throws the encoding exception, the raw
			// string is used as it is.
			url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		// NEW_TASK lets the view intent start from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		TransformContext.getContext().startActivity(intent);
		LogUtil.logMessage("common", "download:" + url);
	}
}
