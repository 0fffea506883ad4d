/*
 * A fragment base that wraps each subclass's content view in a shared title-bar layout with a back
 * button, a title and a row of right-hand action buttons. onCreateView is final. It inflates the
 * wrapper once, positions the content according to getTitleStyle, wires the title bar and then
 * asks onSubCreateView for the content. Action buttons are kept in a list, and every add, remove
 * or clear rebuilds the whole row from it. The back button finishes the host activity with no
 * transition animation.
 */
package com.tencent.mtgp.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtil;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.mtgp.foundataion.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActionBarFragment extends BaseFragment
{
    private static final String TAG = "ActionBarFragment";

    /**
     * Title styles returned by getTitleStyle. Linear places the content below an opaque bar; float
     * lets the content run under a translucent one.
     */
    protected static final int TITLE_STYLE_LINEAR = 0;
    protected static final int TITLE_STYLE_FLOAT = 1;

    private View mRoot;
    private TextView vTitle;
    private ImageView vLeft;
    private LinearLayout vRightLayout;
    private ViewGroup vTitleLayout;

    /**
     * Actions in display order; updateActionViews renders them left to right.
     */
    private List<TitleAction> mTitleActions = new ArrayList<TitleAction>();

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The root is built once and reused. Repeated onCreateView calls return the same view tree
        // and do not call onSubCreateView again.
        if (mRoot == null)
        {
            mRoot = inflater.inflate(R.layout.base_float_panel_with_titlebar, null);

            //调整标题栏与内容的位置
            vTitleLayout = (ViewGroup) mRoot.findViewById(R.id._float_panel_titlebar_container);
            FrameLayout contentLayout = (FrameLayout) mRoot.findViewById(R.id._float_panel_content_container);
            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            // Linear style pushes the content down by the 40dp bar height. Float keeps it at the
            // top so the translucent bar overlays it. Any other return value leaves the margin as
            // laid out.
            switch (getTitleStyle())
            {
                case TITLE_STYLE_LINEAR:
                    contentLayoutParams.topMargin = DensityUtil.dip2px(getActivity(), 40);
                    vTitleLayout.setBackgroundColor(Color.BLACK);
                    break;
                case TITLE_STYLE_FLOAT:
                    contentLayoutParams.topMargin = 0;
                    vTitleLayout.setBackgroundColor(0x3f000000);
                    break;
            }
            contentLayout.setLayoutParams(contentLayoutParams);
            // Clears any children of the content container from the layout before the subclass
            // content is added.
            contentLayout.removeAllViews();

            // Runs before onSubCreateView, so subclasses can already call setTitle or
            // addTitleAction while building their content.
            setupTitleBar();

            //用于在子类重写ContentView
            View contentView = onSubCreateView(inflater, (ViewGroup) mRoot, savedInstanceState);
            // A null content view, which the default onSubCreateView returns, leaves the content
            // area empty.
            if (contentView != null)
            {
                contentLayout.addView(contentView);
            }
        }
        return mRoot;
    }

    protected View onSubCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return null;
    }

    protected int getTitleStyle(){
        return TITLE_STYLE_LINEAR;
    }


    /**
     * Needs the view to be created first, because updateActionViews uses the right layout found in
     * setupTitleBar. The same holds for the other title methods here.
     */
    protected void addTitleAction(String text, int iconRes, View.OnClickListener clickListener){
        TitleAction titleAction = new TitleAction(text, iconRes, clickListener);
        mTitleActions.add(titleAction);
        updateActionViews();
    }

    protected void hideTitleBar(){
        if (vTitleLayout != null){
            vTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Removes every action with that background resource, so duplicates all go in one call. The
     * row is rebuilt even if nothing matched.
     */
    protected void removeTitleAction(int iconRes){
        Iterator<TitleAction> iterator = mTitleActions.iterator();
        while(iterator.hasNext()){
            if (iterator.next().drawableRes == iconRes){
                iterator.remove();
            }
        }
        updateActionViews();
    }

    protected void clearTitleAction(){
        mTitleActions.clear();
        updateActionViews();
    }

    protected void setTitleBackVisibility(int visibility){
        vLeft.setVisibility(visibility);
    }

    protected void setTitle(String title){
        vTitle.setText(title);
    }

    protected void setTitle(int title){
        vTitle.setText(title);
    }

    //region ======== action views =====
    private void setupTitleBar(){
        vLeft = (ImageView) mRoot.findViewById(R.id.titlebar_left_button);
        vTitle = (TextView) mRoot.findViewById(R.id.titlebar_title);
        vRightLayout = (LinearLayout) mRoot.findViewById(R.id.titlebar_rigth_button_layout);

        Context context = getActivity();
        if (context != null){
            // The title width is capped at 400dp in landscape and 280dp otherwise. Without an
            // activity no cap is set.
            boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            int maxTitleWidth = isLandscape ? DensityUtil.dip2px(context, 400) : DensityUtil.dip2px(context, 280);
            vTitle.setMaxWidth(maxTitleWidth);
        }

        vLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackButtonClick();
            }
        });

        updateActionViews();
    }

    protected void onBackButtonClick()
    {
        // Passing 0, 0 right after finish turns off the exit animation.
        final Activity activity = getActivity();
        if (activity != null)
        {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected boolean onBackPressed()
    {
        final Activity activity = getActivity();
        // The transition override is queued through ThreadPool rather than done inline. The return
        // value comes from the base class unchanged.
        ThreadPool.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (activity != null)
                {
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        return super.onBackPressed();
    }

    private void updateActionViews()
    {
        // INVISIBLE rather than GONE keeps the row's space, so the title layout does not shift
        // when the last action goes.
        if (mTitleActions.size() == 0){
            vRightLayout.removeAllViews();
            vRightLayout.setVisibility(View.INVISIBLE);
        }else if (mTitleActions.size() > 0)
        {
            // Every call discards all buttons and creates one per action, so the button order
            // follows the list.
            vRightLayout.removeAllViews();
            vRightLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < mTitleActions.size(); i++)
            {
                TitleAction action = mTitleActions.get(i);
                TextView titleButton = new TextView(getActivity());

                titleButton.setBackgroundResource(action.drawableRes);
                // The action also keeps a strong reference, so get() returns the listener passed in.
                if (action.listenerRef != null)
                    titleButton.setOnClickListener(action.listenerRef.get());

                // Each button is a 40x40dp square whose image is the action's background resource.
                int width = DensityUtil.dip2px(getActivity(), 40);
                int height = DensityUtil.dip2px(getActivity(), 40);
                LogUtil.log(TAG, "titleButton width=%d height=%s", width, height);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                vRightLayout.addView(titleButton, layoutParams);
            }
        }
    }

    //在外部处理类似“返回按钮”等点击事件
    private static class TitleAction
    {
        String text;

        /**
         * Used both as the button background and as the key for removeTitleAction.
         */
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
}
