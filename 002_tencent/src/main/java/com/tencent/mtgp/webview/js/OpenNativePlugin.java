/*
 * Serves the openNative event of the open plugin by URL-decoding a url taken from the query or the
 * JSON body and handing it to Routers.open; any other plugin or event goes to AnalyzeJSONPlugin.
 */
package com.tencent.mtgp.webview.js;

import android.text.TextUtils;

import com.tencent.bible.router.ui.Routers;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.utils.log.DLog;
import com.tencent.bible.webview.plugin.AnalyzeJSONPlugin;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class OpenNativePlugin extends AnalyzeJSONPlugin{
	@Override
	protected boolean handleJsRequest(String action, String plugin, Object[] args,
			HashMap<String, String> query, JSONObject body) {
		DLog.logMessage("open", "handleJsRequest:" + action);
		
		String event = args != null ? (String) args[0] : null;
		if(!"open".equalsIgnoreCase(plugin))
			return super.handleJsRequest(action, plugin, args, query, body);
		
		try {
			if("openNative".equalsIgnoreCase(event)) {
				String url = null;
				if(query != null) {
					// A url in the query wins, the body is consulted only when the query has none
					// or an empty one, and no url at all returns false.
					url = query.get("url");
				}
				if(TextUtils.isEmpty(url) && body!=null) {
					url = body.optString("url");
				}
				if(TextUtils.isEmpty(url))
					return false;
				String unescUrl = URLDecoder.decode(url, "utf-8");
				Routers.open(TransformContext.getContext(), unescUrl);
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return super.handleJsRequest(action, plugin, args, query, body);
	}
}
