/*
 * A float-panel base that reports page exposure and stay duration and passes its page id on to
 * panels it starts. It cancels outstanding module requests when destroyed and can wrap content in
 * the same optional title bar that ActionBarFragment uses. For system alert windows it keeps the
 * window unfocusable until just after the first show. Content from setContentLayout or
 * setContentView takes one path. That path either hands the view straight to FloatPanel or, when
 * enableTitleBar returns true, nests it inside the title-bar layout.
 */
package com.tencent.mtgp.app.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.fp.FloatPanelIntent;
import com.tencent.bible.utils.DensityUtil;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.mtgp.app.base.manager.BaseModuleManager;
import com.tencent.mtgp.app.base.manager.UIRequester;
import com.tencent.mtgp.foundataion.R;
import com.tencent.mtgp.report.IExposureableUI;
import com.tencent.mtgp.report.ReportManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class BaseFloatPanel extends FloatPanel implements UIRequester, IExposureableUI
{

    private static final String TAG = BaseFloatPanel.class.getSimpleName();

    /**
     * Rotation constants matching the values GameOrientationHelper returns: landscape maps to
     * ROTATION_0 and portrait to ROTATION_90.
     */
    protected final int landscapeOrientation = Surface.ROTATION_0;
    protected final int portraitOrientation = Surface.ROTATION_90;

    /**
     * Set from the "last_page" extra in readLastPage. It stays empty without extras and becomes null
     * if the extras lack the key.
     */
    private String lastPage = "";

    private LinearLayout rightButtonLayout;

    private TextView titleView;

    private ImageView leftButton;


    /**
     * Set in onStart2 and reset to 0 in onStop2; the difference between them gives the reported
     * duration.
     */
    private long startTimeMillis = 0;

    private ViewGroup titleBarContainer;

    public BaseFloatPanel(Context context)
    {
        // Without an explicit orientation, the app's cached launch orientation from
        // GameOrientationHelper is used.
        this(context, GameOrientationHelper.getScreenOrientation(context));
    }

    public BaseFloatPanel(Context context, int orientation){
        super(context, orientation);
        // In dialog mode the panel's toast, if it has one, gets NO_GRAVITY.
        if (dialogMode && getToast() != null){
            getToast().setGravity(Gravity.NO_GRAVITY);
        }
        // The window starts unfocusable, and makeFocusable clears the flag after the first show.
        if (isSystemAlert() && getLayoutParams() != null)
        {
            getLayoutParams().flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
    }

    /**
     * 使用系统弹窗时, 在第一次显示之后清除FLAG_NOT_FOCUSABLE标志位
     */
    @Override
    public void postShow()
    {
        super.postShow();
        // Posting defers makeFocusable until after the current show completes. The window is
        // therefore added with the flag and updated only afterwards.
        this.post(new Runnable()
        {
            @Override
            public void run()
            {
                makeFocusable();
            }
        });

    }

    protected void makeFocusable()
    {
        // Only system alert windows got the flag in the constructor, so only they are changed.
        // updateViewLayout pushes the new flags to the window manager; without it the change would
        // not reach the window.
        if (isSystemAlert() && getLayoutParams() != null)
        {
            getLayoutParams().flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            getWindowManager().updateViewLayout(getView2(), getLayoutParams());
        }
    }

    public Context getPanelContext()
    {
        return getContext2();
    }

    @Override
    protected void onCreate2()
    {
        super.onCreate2();
        // Read at creation, so getLastPage already holds the value when onStart2 reports.
        readLastPage();
    }

    @Override
    protected void onStart2()
    {
        super.onStart2();
        startTimeMillis = System.currentTimeMillis();
        if(isPageReportEnabled()){
            // The default getPageId returns an empty string. Unless a subclass supplies an id, the
            // exposure goes under "page_" plus the simple class name, e.g. page_SettingsPanel for
            // a class named SettingsPanel.
            if(!TextUtils.isEmpty(getPageId())){
                ReportManager.getInstance().reportExposure(this);
            }else{
                ReportManager.getInstance().reportExposure(String.format("page_%s", this.getClass().getSimpleName()));
            }
        }
    }

    @Override
    protected void onStop2()
    {
        super.onStop2();

        if(isPageReportEnabled()){
            ReportManager.PropertiesBuilder builder = ReportManager.PropertiesBuilder.create();
            // Extra properties from getPageDurationReport are merged in before the duration.
            builder.addProperties(getPageDurationReport());
            // The duration is rounded to whole seconds. 2600 ms gives 2.6 + 0.5 = 3.1, cast to 3;
            // 2400 ms gives 2.9, cast to 2.
            builder.addProperty("duration", (int)((System.currentTimeMillis() - startTimeMillis) / 1000.0F + 0.5F));

            Properties properties = builder.build();
            // The page hide and the PAGE_DURATION event use the same id choice as onStart2, so
            // start and stop events match up.
            if(!TextUtils.isEmpty(getPageId())){
                ReportManager.getInstance().reportPageHide(this);
                ReportManager.getInstance().reportExposure(this, "PAGE_DURATION", properties);
            }else{
                String pageId = String.format("page_%s", this.getClass().getSimpleName());
                ReportManager.getInstance().reportPageHide(pageId);
                ReportManager.getInstance().reportExposure(pageId, "PAGE_DURATION", properties);
            }
        }

        startTimeMillis = 0;
    }

    //region ======== page report ========

    @Override
    public void startPanel(FloatPanelIntent intent)
    {
        // The started panel reads this back in readLastPage as its lastPage.
        intent.putExtra("last_page", this.getPageId());
        super.startPanel(intent);
    }

    @Override
    public void startPanelForResult(FloatPanelIntent intent, int requestCode)
    {
        // Same hand-off as startPanel, for panels started for a result.
        intent.putExtra("last_page", this.getPageId());
        super.startPanelForResult(intent, requestCode);
    }

    //endregion

    @Override
    protected void onDestroy2()
    {
        super.onDestroy2();
        // After the base teardown, cancels the requests BaseModuleManager holds for this panel as
        // requester.
        BaseModuleManager.cancelRequests(this);
    }

    @Override
    public String getLastPage()
    {
        return lastPage;
    }

    @Override
    public String getPageId()
    {
        return "";
    }

    protected Map<String, String> getPageDurationReport(){
        return null;
    }

    protected boolean isPageReportEnabled()
    {
        return true;
    }

    protected void readLastPage()
    {
        Intent intent = getPanelIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                String lastPage = bundle.getString("last_page");
                this.lastPage = lastPage;
            }
        }

    }

    @Override
    public void setContentLayout(int layoutId)
    {
        // Inflated without a parent, so the layout root's params are not applied here. The view
        // then goes through setContentView to get the optional title bar.
        Context context = getContext2();

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(layoutId, null);

        setContentView(layout);
    }

    @Override
    public void setContentView(View view){
        if (enableTitleBar())
        {
        // This calls the base setContentLayout directly. This class's own setContentLayout routes
        // back into setContentView and would loop.
        super.setContentLayout(R.layout.base_float_panel_with_titlebar);
        titleBarContainer = (ViewGroup) findViewById(R.id._float_panel_titlebar_container);

        FrameLayout contentLayout = (FrameLayout) findViewById(R.id._float_panel_content_container);
        FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        // Same styles as ActionBarFragment. Linear reserves 40dp above the content on an opaque
        // bar; float lets the content run under a translucent bar.
        switch (getTitleStyle())
        {
            case ActionBarFragment.TITLE_STYLE_LINEAR:
                contentLayoutParams.topMargin = DensityUtil.dip2px(getContext2(), 40);
                titleBarContainer.setBackgroundColor(Color.BLACK);
                break;
            case ActionBarFragment.TITLE_STYLE_FLOAT:
                contentLayoutParams.topMargin = 0;
                titleBarContainer.setBackgroundColor(0x3f000000);
                break;
        }
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.removeAllViews();
        contentLayout.addView(view);

        // Runs after the wrapper layout is in place, because it looks the title views up in it.
        initTitleBar();
        } else
        {
            super.setContentView(view);
        }
    }

    protected int getTitleStyle(){
        return ActionBarFragment.TITLE_STYLE_LINEAR;
    }

    //region ======== action views =====
    private void initTitleBar()
    {
        leftButton = (ImageView) findViewById(R.id.titlebar_left_button);
        titleView = (TextView) findViewById(R.id.titlebar_title);
        rightButtonLayout = (LinearLayout) findViewById(R.id.titlebar_rigth_button_layout);

        // The title width is capped at 400dp in landscape and 280dp otherwise.
        boolean isLandscape = getContext2().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int maxTitleWidth = isLandscape ? DensityUtil.dip2px(getContext2(), 400) : DensityUtil.dip2px(getContext2(), 280);
        titleView.setMaxWidth(maxTitleWidth);


        leftButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The back button acts like the back key, through FloatPanel's onBackPressed.
                onBackPressed();
            }
        });

        updateActionViews();


    }

    public void setTitleBackVisibility(int visibility)
    {
        // Throws when the title bar is disabled. Even when it is enabled, the title views exist
        // only after setContentView.
        checkTitleBar();
        leftButton.setVisibility(visibility);
    }

    public void setTitleBarText(String title){
        checkTitleBar();
        titleView.setText(title);
    }

    /**
     * Actions in display order; each change rebuilds the whole right-hand row from this list.
     */
    private List<TitleAction> titleActions = new ArrayList<TitleAction>();

    public void addTitleAction(String text, int drawableRes, View.OnClickListener clickListener){
        checkTitleBar();
        TitleAction titleAction = new TitleAction(text, drawableRes, clickListener);
        titleActions.add(titleAction);
        updateActionViews();
    }

    protected void hideTitleBar(){
        if (titleBarContainer != null){
            titleBarContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Removes every action with that drawable resource, then rebuilds the row.
     */
    public void removeTitleAction(int drawable)
    {
        checkTitleBar();
        Iterator<TitleAction> iterator = titleActions.iterator();
        while(iterator.hasNext()){
            if (iterator.next().drawableRes == drawable){
                iterator.remove();
            }
        }
        updateActionViews();
    }

    public void clearTitleAction(){
        checkTitleBar();
        titleActions.clear();
        updateActionViews();
    }

    //在外部处理类似“返回按钮”等点击事件
    private static class TitleAction
    {
        String text;

        int drawableRes;

        SoftReference<View.OnClickListener> listenerRef;

        View.OnClickListener listener;

        public TitleAction(String text, int drawableRes, View.OnClickListener listener){
            this.text = text;
            this.drawableRes = drawableRes;
            this.listener = listener;
            listenerRef = new SoftReference<View.OnClickListener>(listener);
        }
    }

    /**
     * Off by default. Subclasses that want the title bar and its methods must return true before
     * setting content.
     */
    protected boolean enableTitleBar(){
        return false;
    }

    private void updateActionViews()
    {
        // An empty list hides the row as INVISIBLE, which keeps its space in the bar.
        if(titleActions.size() == 0){
            rightButtonLayout.removeAllViews();
            rightButtonLayout.setVisibility(View.INVISIBLE);
        }else if (titleActions.size() > 0)
        {
            rightButtonLayout.removeAllViews();
            rightButtonLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < titleActions.size(); i++)
            {
                TitleAction action = titleActions.get(i);
                TextView titleButton = new TextView(getContext2());

                titleButton.setBackgroundResource(action.drawableRes);
                // The action also keeps a strong reference, so get() returns the listener passed in.
                if (action.listenerRef != null)
                    titleButton.setOnClickListener(action.listenerRef.get());

                // Each button is 40x40dp, with the action's drawable as its background.
                int width = DensityUtil.dip2px(getContext2(), 40);
                int height = DensityUtil.dip2px(getContext2(), 40);
                LogUtil.log(TAG, "titleButton width=%d height=%s", width, height);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

                rightButtonLayout.addView(titleButton, layoutParams);
            }
        }
    }

    /**
     * Guard for the public title methods. hideTitleBar skips it and simply does nothing when there
     * is no title bar.
     */
    private void checkTitleBar(){
        if(!enableTitleBar()){
            throw new RuntimeException("there is no titleBar, please override method 'enableTitleBar' and return true, first.");
        }
    }
    //endregion
}
