/*
 * Frame layout that wraps a pluggable web view made by a subclass, adding a load timeout, an error
 * overlay and a Referer header. Each load or retry calls startLoading, which queues a timeout
 * message and shows the web view. If cancelTimeout isn't called within ten seconds, onTimeout
 * shows the lazily built error view, whose click retries, and tells the listener. A
 * WebViewContext, when set, rewrites URLs, supplies cookies and builds the error view, so it
 * should be set before loading. Downloads started in the page are handed to the system as a view
 * intent.
 */
package com.tencent.bible.webview.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.bible.utils.PlatformUtil;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.webview.WebViewContext;
import com.tencent.bible.webview.plugin.WebViewPluginEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebView extends FrameLayout implements WebViewDownloadListener
{
    /**
     * 超时
     *
     */
    private static final int WEBVIEW_TIMEOUT_CODE = 4567;
  
    private static final int DEFAULT_TIME_OUT = 10 * 1000;
    
    /**
     * Created without a looper, so it runs on the looper of the thread that builds the view.
     */
    public Handler timeoutHandler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		switch(msg.what)
      		  {
    		  	case WEBVIEW_TIMEOUT_CODE:
    		  		onTimeout();
    		  	default:
    		  		break;
      		  }
    	};
    };

    /**
     * Last URL loaded, after processing; sent as Referer on the next load.
     */
    private String lastUrl;

    /**
     * Set by init during construction; the methods that use it directly assume it is set.
     */
    public IWebView webView;

    private WebViewContext webViewContext;

    private OnTimeoutListener timeOutListener;

    private View errorView;
    
    public interface onScrollChangedListener
    {
    }
    
    /**
     * Called through init from the constructors here, before subclass field initializers run, so
     * it must not rely on subclass fields.
     */
    protected abstract IWebView createWebView(Context context);

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      init(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(context);
    }

    public BaseWebView(Context context) {
      super(context);
      init(context);
    }

    public void setWebViewContext(WebViewContext context) {
      webViewContext = context;
    }

    public int getWebViewScrollY()
    {
      if (webView != null) {
        return webView.getWebScrollY();
      }
      return 0;
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void init(Context context) {
      webView = createWebView(context);
      // Registering itself routes page downloads to onDownloadStart.
      webView.setDownloadListener(this);
      addView(webView.getView());
    }

    public void setPluginEngine(WebViewPluginEngine pluginEngine)
    {
      // Passes the current webViewContext, so setWebViewContext must come first or null is passed.
      webView.setPluginEngine(webViewContext, pluginEngine);
    }

    /**
     * reset webview
     */
    public void resetWebView()
    {
      webView.stopLoading();
      webView.clearHistory();
    }

    public void loadUrl(String url)
    {
      boolean empty = TextUtils.isEmpty(url);
      try {
        if (!empty) {
          startLoading();
          if (webViewContext != null) {
            // The context may rewrite the URL; the rewritten one decides the cookie, is loaded and
            // becomes lastUrl.
            url = webViewContext.processUrl(url);
            if (webViewContext.needCookie(url)) {
              webView.setCookie(url, webViewContext.getCookie(url));
            }
          }
          // The first load carries no Referer.
          if (TextUtils.isEmpty(lastUrl)) {
            webView.loadUrl(url);
          } else {
            // pass the previous page as referer
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", lastUrl);
            loadUrl(url, headers);
          }
          lastUrl = url;
        }
      } catch (Exception e) {
        LogUtil.error("GameWebView", e.getMessage(), e);
      }
    }

    private void loadUrl(String url, Map<String, String> headers)
    {
      // The header overload is used only above FROYO; older versions load without the Referer.
      if (PlatformUtil.getSdkVersion() > Build.VERSION_CODES.FROYO) {
        webView.loadUrl(url, headers);
      } else {
        webView.loadUrl(url);
      }
    }

    public IWebView getWebView()
    {
      return webView;
    }

    public void setChromeClient(WebChromeClientProxy proxy)
    {
      if (proxy != null) {
        webView.setWebChromeClient(proxy);
      }
    }

    public void setWebViewClient(IWebViewClient client , WebViewContext context , WebViewPluginEngine engine)
    {
      if (client != null) {
        webView.setWebViewClient(client, context, engine);
      }
    }

    public void setUserAgent(String userAgent)
    {
      if (!TextUtils.isEmpty(userAgent)) {
        webView.setUserAgent(userAgent);
      }
    }

    public void retry()
    {
      IWebView view = this.webView;
      if (view != null) {
        // Restarting the timeout as well means a failing retry shows the error view again.
        view.reload();
        startLoading();
      }
    }

    public void setOnScrollChangListener(onScrollChangedListener scrollListener)
    {
      webView.setOnScrollChangedListener(scrollListener);
    }

    public void startLoading()
    {
      // Every call queues another timeout. The web view's client calls cancelTimeout when the page
      // finishes; otherwise the error view appears after 10 seconds.
      timeoutHandler.sendEmptyMessageDelayed(WEBVIEW_TIMEOUT_CODE, DEFAULT_TIME_OUT);

      synchronized (this)
      {
        if (errorView != null)
          errorView.setVisibility(View.GONE);
      }
      this.webView.setVisibility(View.VISIBLE);
    }

    public void cancelTimeout()
    {
      timeoutHandler.removeMessages(WEBVIEW_TIMEOUT_CODE);
    }
    
    public void onTimeout()
    {
      // Removes any other queued timeouts, so the error view and listener fire once per batch of
      // loads.
      cancelTimeout();
      this.showErrorView();
      if (this.timeOutListener != null) {
        this.timeOutListener.onTimeout(this);
      }
    }

    public void showErrorView()
    {
      synchronized (this)
      {
        // Without a WebViewContext no error view is built, and only the listener learns of the
        // timeout.
        if ((this.errorView == null) && (webViewContext != null)) {
          this.errorView = webViewContext.createErrorView(getContext(), "网络出错,点击重试");
          // Added last, so it is drawn on top of the web view.
          addView(this.errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
          this.errorView.setOnClickListener(new OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              retry();
            }
          });
        }
        if (this.errorView != null) {
          this.errorView.setVisibility(View.VISIBLE);
        }
      }
    }

    public OnTimeoutListener getTimeOutListener()
    {
      return this.timeOutListener;
    }

    public void setTimeOutListener(OnTimeoutListener timeOutListener) {
      this.timeOutListener = timeOutListener;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
        String mimetype, long contentLength) {
      try {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // The new-task flag allows starting the activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
      } catch (Exception e) {
        LogUtil.error("GameWebView", e.getMessage(), e);
      }
    }

    public interface OnTimeoutListener
    {
      void onTimeout(BaseWebView webView);
    }
    
}
