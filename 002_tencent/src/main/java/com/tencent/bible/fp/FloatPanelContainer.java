package com.tencent.bible.fp;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Root view of a panel. Keys and touches go to the listener first, and a press outside the first
 * child counts as an outside touch.
 */
public class FloatPanelContainer extends FrameLayout {

    public interface FloatContainerListener {

        boolean onTouchEvent(MotionEvent event);

        boolean onKeyEvent(KeyEvent event);

        void onContainerTouched();
    }

    private FloatContainerListener listener;

    public FloatPanelContainer(Context context) {
        super(context);
    }

    public void setListener(FloatContainerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return (listener != null && listener.onKeyEvent(event)) || super.dispatchKeyEvent(event);
    }

    // true when the touch lies outside the content view (with a 5px tolerance)
    private boolean isTouchOutside(int x, int y) {
        View contentView = getContentView();
        if (contentView == null) return false;

        // Left and top use the content's position, while right and bottom use the
        // content's position plus its size, each with 5px slack. Example: content at x=0 and width
        // 400 puts x=406 outside and x=405 inside.
        if (x < contentView.getX() - 5 || y < contentView.getY() - 5 || x > contentView.getX() + contentView.getWidth() + 5 || y > contentView.getY() + contentView.getHeight() + 5) {
            return true;
        }

        return false;
    }

    private boolean pressedOutside = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // An outside down is consumed, and every later move, up or cancel of that
                    // gesture is swallowed. An inside down falls through to normal dispatch.
                    if (isTouchOutside((int) ev.getX(), (int) ev.getY())) {
                        pressedOutside = true;
                        listener.onContainerTouched();
                        Log.i("FloatViewContainer","ACTION_DOWN=====");
                    } else {
                        pressedOutside = false;
                        break;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pressedOutside) {
                        Log.i("FloatViewContainer", "ACTION_UP=====");
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pressedOutside) {
                        Log.i("FloatViewContainer", "ACTION_MOVE=====");
                        return true;
                    }
                    break;
            }
        }

        // Events not consumed above go to the listener's onTouchEvent before the normal view
        // dispatch.
        return (listener != null && listener.onTouchEvent(ev)) || super.dispatchTouchEvent(ev);
    }

    @Override
    public Resources getResources() {
        // Every call puts the font scale back to 1.0, so panels don't follow the system font size.
        // updateConfiguration changes this Resources object itself, but takes only the fields a
        // default configuration defines: orientation and night mode stay, and the locale becomes
        // the system's.
        Resources resourcesOfPlug = super.getResources();
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();
        if(resourcesOfPlug != null) {
            resourcesOfPlug.updateConfiguration(newConfig, resourcesOfPlug.getDisplayMetrics());
        }
        if (resourcesOfPlug == null) {
            return super.getResources();
        }
        return resourcesOfPlug;
    }

    public void setContentLayout(int layoutId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this);
    }

    public void setContentView(View contentView) {
        // Keeps the view's own layout params; without them the view fills the container.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setContentViewWithParams(contentView, params);
    }

    public void setContentViewWithParams(View contentView, ViewGroup.LayoutParams params) {
        removeAllViews();
        addView(contentView, params);
    }

    /**
     * The first child counts as the content. setContentLayout and setContentView remove existing
     * children first.
     */
    public View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        postInvalidate();
    }
}
