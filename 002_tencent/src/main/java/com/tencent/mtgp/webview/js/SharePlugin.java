/*
 * Serves the share plugin's shareWebPage and setShareData events. Both parse and URL-decode the
 * title, description, content URL and picture URL from the JSON body into a ShareData.
 * shareWebPage opens SharePanel at once through the host with those values, while setShareData
 * only stores them in the public shareData field for other code to read. Other plugins and events,
 * and failures that were caught and logged, go to AnalyzeJSONPlugin.
 */
package com.tencent.mtgp.webview.js;

import android.text.TextUtils;

import com.tencent.bible.fp.FloatPanelIntent;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.utils.log.DLog;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.webview.plugin.AnalyzeJSONPlugin;
import com.tencent.mtgp.share.SharePanel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class SharePlugin extends AnalyzeJSONPlugin{

	public ShareData shareData;
	/**
	 * Decoded share values; a field left out of the JSON or given as empty stays null.
	 */
	public static class ShareData {
		public String title;
		public String describe;
		public String contentUrl;
		public String picUrl;
		
		/**
		 * Title and content URL are required, while description and picture may be missing.
		 */
		public boolean isValid() {
			return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(contentUrl);
		}
	}
	
	@Override
	protected boolean handleJsRequest(String action, String plugin,
			Object[] args, HashMap<String, String> query, JSONObject body) {
		DLog.logMessage("share", "handleJsRequest:" + action);
		String event = null;
		if(args != null) {
			event = (String) args[0];
		}
		if(!"share".equalsIgnoreCase(plugin))
			return super.handleJsRequest(action, plugin, args, query, body);
		
		try {
			boolean shareWebPage = "shareWebPage".equalsIgnoreCase(event);
			if(shareWebPage||"setShareData".equalsIgnoreCase(event)) {
				// With no body the request returns false without consulting the superclass.
				if(body==null) return false;
				ShareData shareData =parseShareData(body);
				if(shareData == null) return false;
				if(shareWebPage) {
					sharePage(shareData);
				}else{
					setShareData(shareData);
				}
				return true;
			}
		} catch (Exception e) {
			LogUtil.logError("share", e.getMessage(), e);
		}
		return super.handleJsRequest(action, plugin, args, query, body);
	}
	
	private static ShareData parseShareData(JSONObject json) throws UnsupportedEncodingException {
		if(json == null)
			return null;
		// optString gives an empty string for absent keys, so each field is decoded only when
		// non-empty and otherwise stays null; for example {"title":"a%20b"} yields title "a b"
		// with every other field null. A malformed escape makes URLDecoder throw, and the
		// handler's catch logs it.
		String title = json.optString("title");
		String picUrl = json.optString("picUrl");
		String contentUrl = json.optString("contentUrl");
		String describe = json.optString("describe");
		
		ShareData data = new ShareData();
		if(!TextUtils.isEmpty(title))
			data.title = URLDecoder.decode(title, "utf-8");
		if(!TextUtils.isEmpty(describe))
			data.describe = URLDecoder.decode(describe, "utf-8");
		if(!TextUtils.isEmpty(picUrl))
			data.picUrl = URLDecoder.decode(picUrl, "utf-8");
		if(!TextUtils.isEmpty(contentUrl))
			data.contentUrl = URLDecoder.decode(contentUrl, "utf-8");
		return data;
	}
	private void setShareData(ShareData shareData) {
		// Each setShareData call overwrites the previously stored value.
		this.shareData  = shareData;
	}
	private void sharePage(ShareData shareData) {
		if(shareData==null) return;
		// SharePanel gets its content as the content extra of a FloatPanelIntent, which is started
		// through the host.
		FloatPanelIntent shareAt = new FloatPanelIntent(TransformContext.getContext(), SharePanel.class);
		shareAt.putExtra("content",
				new SharePanel.ShareContent()
				    .setSummary(shareData.describe)
				    .setTitle(shareData.title)
				    .setUrl(shareData.contentUrl)
				    .setImageUrl(shareData.picUrl));
		getHost().startActivity(shareAt);
	}
}
