/*
 * Shows a web page inside a panel and connects it to an IWebViewHost, which supplies the context,
 * title bar items, dialogs and activity launching. initView inflates the panel, binds the toolbar
 * views and calls setupViews. setupViews posts a delayed task that creates the GameWebView,
 * registers the JS plugins, builds the context and UI logic, and loads the url. Until that task
 * runs, webView is null, which is why entry points check hasWebView. Page callbacks in the inner
 * WebViewUiLogic update the forward button, progress bar, title and title-bar actions. release
 * clears cookies, hides the keyboard and destroys the UI logic.
 */
package com.tencent.mtgp.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.util.UITools;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.webview.WebViewContext;
import com.tencent.bible.webview.plugin.WebViewPluginEngine;
import com.tencent.bible.webview.ui.GameWebView;
import com.tencent.bible.webview.ui.IActionBarHelper;
import com.tencent.bible.webview.ui.IWebView;
import com.tencent.bible.webview.ui.WebChromeClientProxy;
import com.tencent.bible.webview.ui.WebViewContainer;
import com.tencent.bible.webview.ui.WebViewUILogic;
import com.tencent.mtgp.report.IExposureableUI;
import com.tencent.mtgp.report.ReportManager;
import com.tencent.mtgp.share.SharePanel;
import com.tencent.mtgp.webview.js.CommPlugin;
import com.tencent.mtgp.webview.js.OpenNativePlugin;
import com.tencent.mtgp.webview.js.SharePlugin;
import com.tencent.smtt.sdk.CookieManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class WebViewController implements IExposureableUI {

    @BindView(R.id.back)
    protected ImageView vBack;

    @BindView(R.id.close)
    protected ImageView vClose;

    @BindView(R.id.goahead)
    protected ImageView vGoForward;

    @BindView(R.id.refresh)
    protected ImageView vRefresh;

    @BindView(R.id.loading_progress)
    protected ProgressBar vLoadingProgress;

    /**
     * Null until the task posted by setupViews runs. The button handlers, key handling,
     * goBackIfPossible and release check hasWebView for that reason.
     */
    protected GameWebView webView;

    /**
     * Bottom toolbar. It is visible only in full-screen mode, where the title bar's back button is
     * hidden instead.
     */
    protected ViewGroup bottomOperate;

    private String shareIconUrl;
    private String shareDesc;
    private View rootView;
    private String url;
    private String title;

    /**
     * Both are created together in the delayed setup task, so forwardActivityResult and release
     * test webViewUiLogic for null.
     */
    private WebViewContext webViewContext;
    private WebViewUiLogic webViewUiLogic;
    private IActionBarHelper actionBarHelper;
    private IWebViewHost webViewHost;

    private boolean hardwareAccelerated = true;
    /**
     * Set in initView from the screen mode. It chooses between the bottom toolbar and the
     * title-bar back button and close item.
     */
    private boolean fullScreen = false;

    /**
     * Only stores arguments. Nothing is inflated until initView, so getView returns null before
     * then.
     */
    public WebViewController(IActionBarHelper actionBarHelper,
                             IWebViewHost webViewHost,
                             String url,
                             String shareIconUrl,
                             String shareDesc,
                             String title) {
        this.url = url;
        this.shareIconUrl = shareIconUrl;
        this.shareDesc = shareDesc;
        this.title = title;
        this.actionBarHelper = actionBarHelper;
        this.webViewHost = webViewHost;
    }

    public void initView() {
        LogUtil.debugFormat("WebViewController", "webview url=%s shareIcon=%s",
                url, shareIconUrl);

        // Screen mode 1 is treated as full screen.
        fullScreen = UITools.getScreenMode(TransformContext.getContext()) == 1;
        // Inflated with no parent. The host attaches it, either through addView or by fetching
        // getView.
        rootView = LayoutInflater.from(webViewHost.getContext()).inflate(R.layout.web_view_panel, null);
        webViewHost.addView(rootView);
        // Binding must follow inflation, because setupViews reads vGoForward and the page
        // callbacks use the bound views.
        ButterKnife.bind(this, rootView);

        actionBarHelper.setTitle(title);

        setupViews();
    }

    public View getView() {
        return rootView;
    }

    /**
     * Prefers share data that the page supplied through SharePlugin when that data is valid.
     * Otherwise it uses the page's current title and url with the constructor's icon and
     * description. For example, valid plugin data with an empty picUrl still shares using
     * shareIconUrl. After the dialog it reports a SHARE_CLICK exposure that carries the shared
     * link.
     */
    private void shareCurrentPage() {

        SharePlugin plugin = null;
        // Before delayed setup webViewUiLogic is null, so plugin stays null and the fallback
        // branch is used.
        if (webViewUiLogic != null && webViewUiLogic.pluginEngine != null) {
            plugin = webViewUiLogic.pluginEngine.getPlugin(SharePlugin.class);
        }

        String linkUrl, imageUrl, shareTitle, summary;
        if (plugin != null && plugin.shareData != null && plugin.shareData.isValid()) {
            linkUrl = plugin.shareData.contentUrl;
            imageUrl = plugin.shareData.picUrl;
            shareTitle = plugin.shareData.title;
            summary = plugin.shareData.describe;
        } else {
            shareTitle = webView.getWebView().getTitle();
            linkUrl = webView.getWebView().getUrl();
            imageUrl = shareIconUrl;
            // A null description becomes an empty summary.
            summary = shareDesc == null ? "" : shareDesc;
        }

        // 分享的图片
        imageUrl = TextUtils.isEmpty(imageUrl) ? shareIconUrl : imageUrl;
        LogUtil.debugFormat("WebViewController", "onclick share. title=%s url=%s", shareTitle, linkUrl);
        webViewHost.showShareDialog(linkUrl, imageUrl, shareTitle, summary);

        // 点击分享按钮统计上报
        Properties properties = ReportManager.PropertiesBuilder.create()
                .addProperty("url", linkUrl)
                .build();
        ReportManager.getInstance().reportExposure(WebViewController.this, "SHARE_CLICK", properties);
    }

    /**
     * Runs on every page start, finish and error. The host's clearMenuItems() clears all title
     * actions first, so re-adding them here does not stack duplicates. With an empty shareIconUrl
     * nothing is re-added and the bar stays cleared.
     */
    private void refreshTitleActions() {
        webViewHost.clearMenuItems();

        if(!TextUtils.isEmpty(shareIconUrl)) {
            if (SharePanel.isPlatformInstalled(2)
                    || SharePanel.isPlatformInstalled(1)){
                webViewHost.addMenuItem("分享", R.drawable.detail_icon_share_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareCurrentPage();
                    }
                });
            }

            // Outside full screen, a title-bar close item appears once there is back history. This
            // lets the user leave without stepping back through every page.
            if(!fullScreen) {
                if (webView.webViewImpl.canGoBack()) {
                    webViewHost.addMenuItem("Close", R.drawable.title_bar_close, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onCloseClick(view);
                        }
                    });
                } else {
                    webViewHost.removeMenuItem(R.drawable.title_bar_close);
                }
            }
        }
    }

    /**
     * Steps the page back one history entry and returns true. It returns false when there is no
     * web view yet or no history, so the caller falls back to its own back handling.
     */
    public boolean goBackIfPossible() {
        boolean goBack = false;
        if (hasWebView()) {
            if (webView.webViewImpl.canGoBack()) {
                webView.webViewImpl.goBack();
                goBack = true;
            }
        }
        return goBack;
    }

    /**
     * Removes the openNewWeb=true flag before the URL is passed on. As the only query parameter,
     * "page?openNewWeb=true" becomes "page"; alongside others, "page?a=1&openNewWeb=true" becomes
     * "page?a=1". Any parse exception is swallowed and the URL is returned as it came in.
     */
    private static String stripOpenNewWebParam(String linkUrl) {
        try {
            if (!TextUtils.isEmpty(linkUrl)) {
                Uri uri = Uri.parse(linkUrl);
                Set set = uri.getQueryParameterNames();
                if (set != null && set.contains("openNewWeb")) {
                    if (set.size() == 1) {
                        linkUrl = linkUrl.replace("?openNewWeb=true", "");
                    } else {
                        linkUrl = linkUrl.replace("&openNewWeb=true", "");
                    }
                }
            }
        } catch (Exception e) {
        }

        return linkUrl;
    }

    /**
     * Passes activity results to the UI logic so pages that started an activity for a result
     * receive it. Results arriving before setup has finished are dropped.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (webViewUiLogic != null) {
            webViewUiLogic.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets toolbar visibility at once but defers web view creation by 50 ms, posted on the bottom
     * toolbar. Until the task runs, webView, webViewContext and webViewUiLogic stay null.
     */
    private void setupViews() {
        bottomOperate = (ViewGroup) rootView.findViewById(R.id.bottom_operate);
        if (fullScreen) {
            bottomOperate.setVisibility(View.VISIBLE);
            webViewHost.setBackButtonVisibility(View.GONE);
        } else {
            bottomOperate.setVisibility(View.GONE);
        }

        // Forward starts disabled. Page callbacks enable it once history allows going forward.
        vGoForward.setEnabled(false);
        bottomOperate.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView = new GameWebView(webViewHost.getContext());
                ((ViewGroup) rootView.findViewById(R.id.webview_container)).addView(
                        webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // Registration is static on WebViewPluginEngine and happens before WebViewUiLogic
                // is created and the first URL is loaded.
                registerPlugins();

                // Both device workarounds act on webView, so they run here, after it exists,
                // rather than in initView.
                shouldForceSysWebView();
                applyHardwareLayerFix();

                RelativeLayout videoLayout = (RelativeLayout) rootView.findViewById(R.id.videoLayout);
                WebChromeClientProxy client = webView.getWebView().getWebChromeClientProxy();
                if (client != null) {
                    client.setVideoLayout(videoLayout);
                }

                TicketCookieHelperImpl ticketCookieHelper = new TicketCookieHelperImpl();
                // The container passed here sends browser opening, finishing and activity starts
                // back to the host.
                webViewContext = new MtgpWebViewContext(webViewContainer, ticketCookieHelper);
                webViewUiLogic = new WebViewUiLogic(webViewContext, webViewContainer, webView);
                webViewUiLogic.onCreate(null);
                webViewUiLogic.loadUrl(url);
            }
        }, 50);
    }

    private void registerPlugins() {
        // 提供电竞相关的功能 checkLogin
        WebViewPluginEngine.registerPlugin(CommPlugin.class);
        // 提供分享相关的功能 share
        WebViewPluginEngine.registerPlugin(SharePlugin.class);
        // 提供跳转到指定native页的功能 openNative
        WebViewPluginEngine.registerPlugin(OpenNativePlugin.class);
    }

    /**
     * Clears every cookie in the SDK cookie manager, then hides the soft keyboard and destroys the
     * UI logic. The keyboard and destroy steps are skipped when their objects were never created.
     */
    public void release() {
        CookieManager.getInstance().removeAllCookie();
        if (hasWebView()) {
            InputMethodManager imm = (InputMethodManager) webView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(webView.getApplicationWindowToken(), 0);
            }
        }
        if (webViewUiLogic != null) {
            webViewUiLogic.onDestroy();
        }
    }

    boolean hasWebView() {
        return webView != null;
    }

    @OnClick(R.id.back)
    protected void onBackClick(View view) {
        // With history, back steps within the page. Otherwise it closes the whole host.
        if (hasWebView() && webView.webViewImpl.canGoBack()) {
            LogUtil.debug("WebViewController", "onBackClick goback");
            webView.webViewImpl.goBack();
        } else {
            LogUtil.debug("WebViewController", "onBackClick finish");
            webViewHost.finishHost();
        }
    }

    @OnClick(R.id.goahead)
    protected void onGoForwardClick(View view) {
        if (hasWebView() && webView.webViewImpl.canGoForward()) {
            webView.webViewImpl.goForward();
        }
    }

    @OnClick(R.id.refresh)
    protected void onRefreshClick(View view) {
        // Reload is skipped while no URL has been loaded yet.
        if (hasWebView() && !TextUtils.isEmpty(webView.webViewImpl.getUrl()))
            webView.webViewImpl.reload();
    }

    @OnClick(R.id.close)
    protected void onCloseClick(View view) {
        webViewHost.finishHost();
    }

    /**
     * Consumes the back key only when the page can go back. It returns false otherwise so the host
     * handles the key.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && hasWebView() && webView.webViewImpl.canGoBack()) {
            webView.webViewImpl.goBack();
            return true;
        }
        return false;
    }


    /**
     * Forces the system web view on one exact release and model pair, and returns whether it did
     * so.
     */
    private boolean shouldForceSysWebView() {
        if (Build.VERSION.RELEASE.equals("4.4.4KTU84P") &&
                Build.MODEL.equals("MI 4W")) {
            LogUtil.debug("WebViewController", "forceSysWebView" + System.currentTimeMillis());
            webView.forceSystemWebView();
            return true;
        }
        return false;
    }

    /**
     * The software layer type is applied only when hardwareAccelerated is false and the model name
     * contains "U705T".
     */
    private void applyHardwareLayerFix() {
        if (!hardwareAccelerated) {
            String str = Build.MODEL;
            if ((str != null) && (str.indexOf("U705T") != -1)) {
                webView.getWebView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                LogUtil.debug("WebViewController", "disableHardwareAccelerate" + System.currentTimeMillis());
            }
            Log.d("WebViewController", "layerType:model=" + str);
        }
    }

    /**
     * Fixed page id, used as this UI's identity in exposure reports such as SHARE_CLICK.
     */
    @Override
    public String getPageId() {
        return "WEB_VIEW";
    }

    @Override
    public String getLastPage() {
        return null;
    }

    /**
     * Builds a new map on each call, holding the constructor's url rather than the page currently
     * shown.
     */
    public Map<String, String> getReportParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("url", url);
        return params;
    }

    /**
     * A field initializer runs before the constructor body, so this container already exists when
     * the delayed setup task hands it to the context and UI logic.
     */
    private WebViewContainer webViewContainer = new WebViewContainer() {
        @Override
        public void openBrowser(Context context, String url) {
            // The flag is stripped before the host opens the URL separately.
            url = stripOpenNewWebParam(url);
            LogUtil.info("WebViewController", "openBrowser :" + url);
            // With WebViewFragment as host, this opens a new WebViewFragment with this URL and an
            // empty title, share icon and description.
            webViewHost.openUrl(url);
        }

        @Override
        public void finish() {
            webViewHost.finishHost();
        }

        @Override
        public void startActivity(Intent intent) {
            webViewHost.startActivity(intent);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestId) {
            webViewHost.startActivityForResult(intent,requestId);
        }

        @Override
        public IActionBarHelper getActionBarHelper() {
            return actionBarHelper;
        }
    };

    /**
     * Non-static inner class, so its callbacks reach the controller's views, title helper and host
     * directly.
     */
    class WebViewUiLogic extends WebViewUILogic {
        public WebViewUiLogic(WebViewContext ctx, WebViewContainer activityContainer, GameWebView webView) {
            super(ctx, activityContainer, webView);
        }

        @Override
        protected boolean onJsAlert(IWebView webview, String url, String msg) {
            if (!TextUtils.isEmpty(msg)) {
                webViewHost.showMessage(msg);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(IWebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            Log.i("WebViewController", String.format("onPageStarted canGoBack=%b canGoForward=%b", webView.canGoBack(), webView.canGoForward()));
            // Page start, finish and error all refresh the forward button and title actions, since
            // history can change at each of them.
            vGoForward.setEnabled(webView.canGoForward());

            refreshTitleActions();
        }

        @Override
        public boolean shouldOverrideUrlLoading(IWebView webView, String url) {
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageFinished(IWebView webView, String url) {
            super.onPageFinished(webView, url);
            Log.i("WebViewController", String.format("onPageFinished canGoBack=%b canGoForward=%b", webView.canGoBack(), webView.canGoForward()));
            vGoForward.setEnabled(webView.canGoForward());

            refreshTitleActions();
        }

        @Override
        public void onReceivedError(IWebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            Log.i("WebViewController", String.format("onReceivedError canGoBack=%b canGoForward=%b", webView.canGoBack(), webView.canGoForward()));
            vGoForward.setEnabled(webView.canGoForward());

            refreshTitleActions();
        }

        @Override
        public String onReceivedTitle(IWebView webView, String title) {
            LogUtil.debugFormat("WebViewController", "onReceivedTitle title=%s", title);

            // Falls back to a fixed default title when the page gives none. The page's own title
            // is still passed on to the base class.
            if (!TextUtils.isEmpty(title))
                actionBarHelper.setTitle(title);
            else
                actionBarHelper.setTitle("资讯详情");

            return super.onReceivedTitle(webView, title);
        }

        @Override
        public void onProgressChanged(IWebView webView, int progress) {
            super.onProgressChanged(webView, progress);

            LogUtil.debugFormat("WebViewController", "onProgressChanged progress=%d url=%s", progress, webView.getUrl());

            // Both 0 and 100 hide the bar. For example, 45 shows the bar at 45, while a finished
            // load reporting 100 hides it.
            if (progress != 0 && progress != 100) {
                vLoadingProgress.setVisibility(View.VISIBLE);
                vLoadingProgress.setProgress(progress);
            } else {
                vLoadingProgress.setVisibility(View.INVISIBLE);
            }
        }
    }
}
