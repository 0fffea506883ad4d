/*
 * A float panel that sizes its window to its content instead of filling the screen, and that
 * cannot be cancelled. Touches outside the window pass through to whatever lies behind it.
 */
package com.tencent.mtgp.app.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class BaseNotFullScreenFloatPanel extends BaseFloatPanel
{
    public BaseNotFullScreenFloatPanel(Context context)
    {
        // -1 is handed on as the orientation, without consulting GameOrientationHelper.
        this(context, -1);
    }

    public BaseNotFullScreenFloatPanel(Context context, int orientation)
    {
        super(context, orientation);
        final WindowManager.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null)
        {
            // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
    }

    /*
    按第一个子View的LayoutParams测量窗口, 并将窗口大小设为WRAP_CONTENT
     */
    @Override
    protected void onLayoutChanged()
    {
        View window = getView2();
        if (window instanceof ViewGroup)
        {
            //目前只处理一个child的情况
            View child = ((ViewGroup) window).getChildCount() > 0?((ViewGroup) window).getChildAt(0):null;
            ViewGroup.LayoutParams layoutParams = child != null?child.getLayoutParams():null;

            // Without child params, both axes are measured AT_MOST.
            int heightMode = View.MeasureSpec.AT_MOST, widthMode = View.MeasureSpec.AT_MOST;
            if (layoutParams != null)
            {
                // A MATCH_PARENT child forces that axis to the full available size; anything else
                // lets the content be smaller. For example, width MATCH_PARENT and height
                // WRAP_CONTENT measure the width EXACTLY and the height AT_MOST.
                widthMode = layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT?
                        View.MeasureSpec.EXACTLY: View.MeasureSpec.AT_MOST;
                heightMode = layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT?
                        View.MeasureSpec.EXACTLY: View.MeasureSpec.AT_MOST;
            }
            int widthSize = getPrimarySize(), heightSize = getSecondarySize();
            window.measure(View.MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                    View.MeasureSpec.makeMeasureSpec(heightSize, heightMode));
            WindowManager.LayoutParams wndParams = getLayoutParams();
            if (wndParams != null){
                // The window itself wraps the measured root.
                wndParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                wndParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    @Override
    public boolean isCancelable()
    {
        return false;
    }
}
