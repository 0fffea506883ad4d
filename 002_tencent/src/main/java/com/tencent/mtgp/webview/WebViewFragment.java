/*
 * Provides an action-bar fragment that shows a WebViewController. The fragment implements the
 * controller's host and action-bar interfaces using its own title bar, float panels and activity.
 * show packs the url, title, share icon, description and full-screen flag into an intent and
 * launches it through the plug-in host; onCreate reads those extras back and builds the
 * controller. onSubCreateView initializes the controller's view once and places it in the
 * container. Destroy, result, back and key events are forwarded to the controller when it exists.
 */
package com.tencent.mtgp.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.bible.fp.FloatPanelIntent;
import com.tencent.bible.fp.FloatPanelManager;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.transform.TransformGlobal;
import com.tencent.bible.webview.ui.IActionBarHelper;
import com.tencent.mtgp.app.base.ActionBarFragment;
import com.tencent.mtgp.app.base.dialog.AlertDialog;
import com.tencent.mtgp.share.SharePanel;

import java.util.Map;

public class WebViewFragment extends ActionBarFragment{

    /**
     * Extra keys shared by show and onCreate, so both must use the same names.
     */
    private static final String EXTRA_TITLE = "_webview_title";
    private static final String EXTRA_URL = "_webview_url";
    private static final String EXTRA_IS_FULL_SCREEN = "_webview_isFullScreen";
    private static final String EXTRA_SHARE_DESC = "_webview_shareDesc";
    private static final String EXTRA_SHARE_ICON_URL = "_webview_shareIconUrl";

    private static final String TAG = "WebViewFragment";

    /**
     * Adapts the controller's host calls to this fragment. getContext returns the activity, which
     * is null while the fragment is detached.
     */
    private IWebViewHost webViewHost = new IWebViewHost() {
        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void openUrl(String url) {
            WebViewFragment.show(TransformContext.getContext(),url,"","","");
        }

        @Override
        public void finishHost() {
            // Guarded so that a detached or already finishing activity is not finished again. The
            // exit transition is suppressed, as the entry transition is in show.
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void showShareDialog(String url, String iconUrl, String title, String summary) {
            // The share panel is silently skipped when no activity is attached.
            FloatPanelManager fpm = getFloatPanelManager();
            if (fpm != null) {
                FloatPanelIntent intent = new FloatPanelIntent(TransformContext.getContext(), SharePanel.class);
                intent.putExtra("content",
                        new SharePanel.ShareContent()
                                .setSummary(summary)
                                .setTitle(title)
                                .setUrl(url)
                                .setImageUrl(iconUrl));
                fpm.addPanel(null, intent);
            }
        }

        @Override
        public void setBackButtonVisibility(int visibility) {
            setTitleBackVisibility(visibility);
        }

        @Override
        public void addMenuItem(String title, int resId, View.OnClickListener listener) {
            addTitleAction(title,resId,listener);
        }

        @Override
        public void removeMenuItem(int resId) {
            removeTitleAction(resId);
        }

        @Override
        public void clearMenuItems() {
            clearTitleAction();
        }


        @Override
        public void showMessage(String message) {
            if(!TextUtils.isEmpty(message)) {
                FloatPanelManager floatPanelManager = getFloatPanelManager();
                if (floatPanelManager != null) {
                    AlertDialog ad = new AlertDialog.Builder(TransformContext.getContext())
                            .setMessage(message)
                            .setPositiveButton("确认", new AlertDialog.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog, int which) {
                                    dialog.postFinish();
                                }
                            })
                            .build();
                    ad.setManager(floatPanelManager);
                    ad.postShow();
                }
            }
        }

        // Left empty because onSubCreateView attaches the controller's view itself, through
        // getView.
        @Override
        public void addView(View view) {
        }

        @Override
        public void startActivity(Intent intent) {
            // A float panel (the share panel a page asks for) opens over this page, like showShareDialog.
            if (intent instanceof FloatPanelIntent) {
                FloatPanelManager fpm = getFloatPanelManager();
                if (fpm != null) fpm.addPanel(null, (FloatPanelIntent) intent);
                return;
            }
            // Intents that are not float panels start normally from this fragment.
            WebViewFragment.this.startActivity(intent);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestId) {
            WebViewFragment.this.startActivityForResult(intent, requestId);
        }

    };


    /**
     * Sends titles from the controller and from loaded pages to this fragment's own title bar.
     */
    private IActionBarHelper actionBarHelper = new IActionBarHelper() {

        @Override
        public void setTitle(String title) {
            WebViewFragment.this.setTitle(title);
        }

        @Override
        public void hideTitleBar() {
            WebViewFragment.this.hideTitleBar();
        }
    };

    /**
     * Overload that launches in non-full-screen mode.
     */
    public static void show(Context context, String url,String title,String shareIconUrl, String shareDesc) {
        show(context, url,title, shareIconUrl, shareDesc, false);
    }

    /**
     *
     * @param context
     * @param url 需要显示的（必填）
     * @param shareIconUrl 右上角分享显示的图标（可以不填）
     * @param shareDesc 右上角分享显示的说明（可以不填）
     * @param isFullScreen 是否以全屏模式显示
     */
    public static void show(Context context,String url, String title,String shareIconUrl, String shareDesc, boolean isFullScreen) {
        Intent it = new Intent(context, WebViewFragment.class);
        it.putExtra(EXTRA_URL, url);
        it.putExtra(EXTRA_SHARE_ICON_URL, shareIconUrl);
        it.putExtra(EXTRA_TITLE, title);
        it.putExtra(EXTRA_IS_FULL_SCREEN, isFullScreen);
        it.putExtra(EXTRA_SHARE_DESC, shareDesc);

        // Launched through the plug-in helper rather than Context.startActivity, with the fragment
        // class as the intent's target.
        TransformGlobal.getPlugin().getPluginHelper().startActivity(context, TransformGlobal.getPlugin(), it);

        Activity topActivity = TransformGlobal.getCurrentActivity();
        // When no activity is current, the default transition is kept.
        if (topActivity != null) {
            topActivity.overridePendingTransition(0, 0);
        }
    }

    /**
     * The controller is created in onCreate. mRoot caches the inflated root so that a recreated
     * view reuses it.
     */
    private WebViewController mWebViewController;
    private View mRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the same extra keys that show() writes, from the arguments the plug-in host copies
        // them into, else from the launching intent. A missing extra yields null.
        Bundle args = getArguments() != null ? getArguments() : getActivity().getIntent().getExtras();
        String url = args.getString(EXTRA_URL);
        String shareIconUrl = args.getString(EXTRA_SHARE_ICON_URL);
        String shareDesc = args.getString(EXTRA_SHARE_DESC);
        String title = args.getString(EXTRA_TITLE);
        mWebViewController = new WebViewController(actionBarHelper,webViewHost,url,shareIconUrl,shareDesc,title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mWebViewController != null) {
            // Releasing clears cookies and destroys the page's UI logic along with the fragment.
            mWebViewController.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebViewController != null) {
            mWebViewController.forwardActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    @Nullable
    public View onSubCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and runs initView. Later calls return the same root, so the
        // controller is never initialized twice. This relies on onCreate having already built the
        // controller.
        if (mRoot == null) {
            mRoot = inflater.inflate(R.layout.webview_empty_container, null);
            mWebViewController.initView();
            FrameLayout frame = (FrameLayout)mRoot.findViewById(R.id.container);
            frame.addView(mWebViewController.getView());
        }

        return mRoot;
    }

    /**
     * Looks up the manager keyed by the activity's class name and attaches the current activity on
     * each call. It returns null when detached, and all three callers here check for that.
     */
    private FloatPanelManager getFloatPanelManager() {
        FloatPanelManager floatPanelManager = null;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            floatPanelManager = FloatPanelManager
                    .getManager(TransformContext.getContext(), activity.getClass().getName());
            floatPanelManager.attachActivity(activity);
        }
        return floatPanelManager;
    }

    @Override
    public boolean onBackPressed() {
        // The page's history is tried first. Only when the page cannot go back does the fragment's
        // default back handling run.
        return (mWebViewController != null && mWebViewController.goBackIfPossible())
                || super.onBackPressed();
    }

    @Override
    protected Map<String, String> getPageDurationReport() {
        // Reports the constructor's url together with the page duration.
        return mWebViewController.getReportParams();
    }

    @Override
    public String getPageId() {
        return mWebViewController != null ? mWebViewController.getPageId() : super.getPageId();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to page history first, as in onBackPressed. Other keys, and back with
        // no history, go to the default handling.
        return (mWebViewController != null && mWebViewController.handleKeyDown(keyCode, event))
                || super.onKeyDown(keyCode, event);
    }
}
