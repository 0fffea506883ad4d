/*
 * Hosts a web page inside a floating panel. onCreate2 reads the URL and share extras from the
 * panel intent and builds a WebViewController, which does the page work and calls back through two
 * adapters. The host adapter maps the controller's requests onto BaseFloatPanel methods: content
 * view, menu items, dialogs, sharing, starting panels and finishing. The action bar adapter maps
 * title changes. Back presses, key events, activity results, page ids and duration reports all go
 * to the controller, so each of these callbacks relies on onCreate2 having run first, and
 * finishing releases the controller before the panel itself closes.
 */
package com.tencent.mtgp.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.bible.fp.FloatPanelIntent;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.util.UITools;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.webview.ui.IActionBarHelper;
import com.tencent.mtgp.app.base.BaseFloatPanel;
import com.tencent.mtgp.app.base.dialog.AlertDialog;
import com.tencent.mtgp.share.SharePanel;

import java.util.Map;

public class WebViewPanel extends BaseFloatPanel {
	private static final String TAG = WebViewPanel.class.getSimpleName();
	
	private String url;
	private WebViewController controller;
	private String shareIconUrl;
	private String title;
	private boolean autoClose = true;

	/**
	 * Adapter handed to the controller so it can drive this panel without knowing the panel type;
	 * every call lands on this panel instance.
	 */
	private IWebViewHost host = new IWebViewHost() {
		@Override
		public void addView(View view) {
			WebViewPanel.this.setContentView(view);
		}
		
		@Override
		public void addMenuItem(String text, int drawableResId, View.OnClickListener listener) {
			WebViewPanel.this.addTitleAction(text, drawableResId, listener);
		}

		@Override
		public void removeMenuItem(int resId) {
			WebViewPanel.this.removeTitleAction(resId);
		}

		@Override
		public void finishHost() {
			// Goes through this panel's own postFinish, so the controller is released as part of
			// closing.
			WebViewPanel.this.postFinish();
		}

		@Override
		public void openUrl(String url) {
			// Opens the new address in a fresh web view via showWebView rather than in this one,
			// with empty title, picture and description and autoClose false.
			WebViewPanel.showWebView(WebViewPanel.this, url, "", "", "");
		}

		@Override
		public void startActivity(Intent intent) {
			// Only FloatPanelIntent instances can start a panel; any other intent is ignored here,
			// and the same holds for startActivityForResult below.
			if(intent instanceof FloatPanelIntent)
				WebViewPanel.this.startPanel((FloatPanelIntent) intent);
		}

		@Override
		public void startActivityForResult(Intent intent, int requestCode) {
			if(intent instanceof FloatPanelIntent)
				WebViewPanel.this.startPanelForResult((FloatPanelIntent) intent, requestCode);
		}

		@Override
		public Context getContext() {
			return getContext2();
		}

		@Override
		public void setBackButtonVisibility(int visibility) {
			setTitleBackVisibility(visibility);
		}

		@Override
		public void showMessage(String message) {
			// A null or empty message shows no dialog; otherwise a one-button alert appears and
			// its button only closes it.
			if(TextUtils.isEmpty(message)) return;
			new AlertDialog.Builder(getContext2())
			.setMessage(message)
			.setPositiveButton("确认", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(AlertDialog dialog, int which) {
					dialog.postFinish();
				}
			})
			.build().postShow();
		}

		@Override
		public void clearMenuItems() {
			WebViewPanel.this.clearTitleAction();
		}

		@Override
		public void showShareDialog(String url, String picUrl, String title, String describe) {
			SharePanel.launch(WebViewPanel.this,
					new SharePanel.ShareContent()
					    .setSummary(describe)
					    .setTitle(title)
					    .setUrl(url)
					    .setImageUrl(picUrl));
		}
	};

	/**
	 * Shorthand for the six-argument form with autoClose false.
	 */
	public static final void showWebView(BaseFloatPanel activity, String url, String title, String picUrl, String describe) {
		showWebView(activity, url, title, picUrl, describe, false);
	}
	public static final void showWebView(BaseFloatPanel activity, String url, String title, String picUrl, String describe, boolean autoClose) {
		// Opens the page through WebViewFragment.show on the TransformContext context, passing the
		// remaining arguments through unchanged.
		WebViewFragment.show(TransformContext.getContext(), url, title, picUrl, describe, autoClose);
	}

	public WebViewPanel(Context context) {
		super(context);
	}

	private boolean isLandscape = false;
	public void setUrl(Uri uri) {
		// A null Uri leaves url as it was, which starts out null.
		if(uri != null) this.url = uri.toString();
	}
	@Override
	protected void onCreate2() {
		super.onCreate2();
		// The page address comes from the intent data and the share settings from the
		// shareIconUrl, title and shareDesc extras, all read before the controller is built
		// because they go into its constructor.
		setUrl(getPanelIntent().getData());
		this.shareIconUrl = getPanelIntent().getStringExtra("shareIconUrl");
		this.title = getPanelIntent().getStringExtra("title");
		String describe = getPanelIntent().getStringExtra("shareDesc");
		LogUtil.logFormat(TAG, "webview url=%s shareIcon=%s", url, shareIconUrl);
		this.controller = new WebViewController(actionBarHelper,host,url,shareIconUrl,describe,title);
		this.controller.initView();
	}
	@Override
	public void onBackPressed() {
		// The controller gets the first chance at back; the panel closes only when the controller
		// reports that it did not go back itself.
		if(!controller.goBackIfPossible()) super.onBackPressed();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.controller.forwardActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void postFinish() {
		// Releases the controller before the base finish; the host's finishHost also ends up here.
		this.controller.release();
		super.postFinish();
	}
	@Override
	protected boolean enableTitleBar() {
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events go to the controller first, and a true result from it skips the base
		// handling.
		if(controller.handleKeyDown(keyCode, event)) return true;
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Maps controller title calls onto the panel's title bar; finishDialog hides the title bar
	 * rather than closing the panel.
	 */
	private IActionBarHelper actionBarHelper=new IActionBarHelper() {
		@Override
		public void setTitle(String title) {
			WebViewPanel.this.setTitleBarText(title);
		}
		@Override
		public void finishDialog() {
			WebViewPanel.this.hideTitleBar();
		}
	};

	@Override
	public String getPageId() {
		// Both the page id and the duration report params come from the controller, so they depend
		// on onCreate2 having created it.
		return this.controller.getPageId();
	}

	@Override
	protected Map<String, String> getPageDurationReport() {
		return this.controller.getReportParams();
	}
	@Override
	protected int getTitleStyle() {
		// Style 1 applies only when isLandscape is set and UITools.getOrientation reports 2;
		// otherwise the base style is used.
		if(isLandscape
				&& 2 == UITools.getOrientation(getContext2())) {
			return 1;
		}
		return super.getTitleStyle();
	}
}
