/*
 * A custom title bar view that inflates its own layout into itself and exposes a back button,
 * title text, title icon, menu area and bottom divider. initView runs from every constructor,
 * looks up the child views once and applies the optional XML attributes. The setters and getters
 * afterwards work on those cached children. Back clicks land on the whole back container and are
 * passed, with this bar, to the single registered listener.
 */
package com.tencent.mtgp.app.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mtgp.foundataion.R;

public class ActionBar extends FrameLayout
{
    static final String TAG = ActionBar.class.getSimpleName();
    private TextView titleView;
    private ViewGroup titleContainer;
    private ImageView backButton;
    private ViewGroup backContainer;
    private ViewGroup menuContainer;
    private OnLeftButtonClickListener leftButtonListener;
    private View bottomLine;
    private View titleBackground;

    public ActionBar(Context context)
    {
        super(context);
        initView(null);
    }

    public ActionBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(attrs);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Shared by all three constructors. attrs is null for the code-only constructor, so then only
     * the layout and the default background are applied.
     */
    private void initView(AttributeSet attrs)
    {
        // Inflating with this as root attaches the layout's children directly to the bar, which
        // the findViewById calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.actionbar_view, this);
        // A background set in XML or by a style is kept; the light title bar colour is only a
        // fallback.
        if (getBackground() == null)
        {
            setBackgroundColor(getResources().getColor(R.color.GBL_UIKIT_TITLEBAR_LIGHT_BG));
        }
        titleBackground = findViewById(R.id.iv_title_bg);
        backContainer = (ViewGroup) findViewById(R.id.action_bar_back_container);
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleContainer = (ViewGroup) findViewById(R.id.fl_title_container);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        menuContainer = (ViewGroup) findViewById(R.id.action_bar_menu);
        // The listener sits on the container rather than on the image, so the whole container area
        // is clickable.
        backContainer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dispatchLeftButtonClick(v);
            }
        });
        bottomLine = findViewById(R.id.devider);

        if (attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ActionBar);
            try
            {

                // Without a leftBtnIcon attribute getDrawable returns null, which leaves the back
                // image empty.
                Drawable icon = a.getDrawable(R.styleable.ActionBar_leftBtnIcon);
                backButton.setImageDrawable(icon);

                int titleColor = a.getColor(R.styleable.ActionBar_titleColor,
                        getResources().getColor(R.color.CT0));
                titleView.setTextColor(titleColor);
                // The divider is shown unless the attribute explicitly says false.
                boolean withBottomLine = a
                        .getBoolean(R.styleable.ActionBar_withBottomLine, true);
                bottomLine.setVisibility(withBottomLine ? View.VISIBLE : View.GONE);

            } finally
            {
                // Recycling in finally returns the TypedArray even if a lookup throws.
                a.recycle();
            }
        }
    }

    public void setTitle(String title)
    {
        if (titleView != null)
        {
            titleView.setText(title);
        }
    }

    public void setTitle(int resId)
    {
        String title = getContext().getString(resId);
        this.setTitle(title);
    }

    /**
     * 如果icon的bounds没有设置，则会直接使用intrinsicWidth和intrinsicHeight设置bounds
     * @param drawable
     */
    public void setTitleIcon(Drawable drawable)
    {
        if (titleView != null && drawable != null)
        {
            // All-zero bounds mean they were never set, so they become the intrinsic size. For
            // example, a 24x48 drawable gets (0, 0, 24, 48). setCompoundDrawables draws with the
            // drawable's own bounds and shows nothing with empty ones.
            Rect bounds = drawable.getBounds(), empty = new Rect();
            if (bounds.equals(empty))
            {
                empty.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.setBounds(empty);
            }
            // Only the left slot is used; any right, top or bottom compound drawable is cleared.
            titleView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setTitleIcon(int drawableRes)
    {
        this.setTitleIcon(getContext().getResources().getDrawable(drawableRes));
    }

    public void setTitleColor(int color)
    {
        if (titleView != null)
        {
            titleView.setTextColor(color);
        }
    }

    public TextView getTitleView()
    {
        return titleView;
    }

    public ImageView getLeftImageButton()
    {
        return backButton;
    }

    public View getBackgroundView()
    {
        return titleBackground;
    }

    /**
     * Removes every inflated child. titleView, backButton and the other fields still point at
     * views that are no longer shown, so their setters stop changing what is visible.
     */
    public void setCustomActionBar(View view)
    {
        this.removeAllViews();
        this.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only the title container's children are swapped; the back button and the menu stay.
     */
    public void setCustomTitle(View view)
    {
        titleContainer.removeAllViews();
        titleContainer.addView(view);
    }

    public View getBottomLine()
    {
        return bottomLine;
    }

    public void setMenuVisible(boolean visible){
        menuContainer.setVisibility(visible?VISIBLE:GONE);
    }


    /**
     * Does nothing until setOnLeftButtonClickListener has been called; passing null there turns
     * clicks off again.
     */
    private void dispatchLeftButtonClick(View v)
    {
        if (leftButtonListener != null)
        {
            leftButtonListener.onLeftButtonClick(this, v);
        }
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnLeftButtonClickListener(OnLeftButtonClickListener l)
    {
        leftButtonListener = l;
    }

    public ViewGroup getLeftButtonContainer()
    {
        return backContainer;
    }

    public static interface OnLeftButtonClickListener
    {

        void onLeftButtonClick(ActionBar bar, View backButton);
    }
}
