/*
 * Dialog that sets a FrameLayout once as its real content and routes every setContentView call
 * into that container. Each call replaces the container's children, so the container itself stays
 * in place.
 */
package com.tencent.mtgp.app.base.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BaseThemeDialog extends BaseDialog {
    static final String BASE_THEME_DIALOG_TAG = BaseThemeDialog.class.getSimpleName();

    private ViewGroup contentContainer;

    public BaseThemeDialog(Context context) {
        super(context);
        contentContainer = new FrameLayout(context);
        // The super call sets the container directly, bypassing this class's overrides.
        super.setContentView(contentContainer);
    }

    @Override
    public void setContentView(int layoutResId) {
        contentContainer.removeAllViews();
        // Inflates with attachToRoot true, so the layout's root parameters are resolved against
        // the FrameLayout.
        LayoutInflater.from(getContext()).inflate(layoutResId, contentContainer, true);
    }

    @Override
    public void setContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.removeAllViews();
        contentContainer.addView(view, params);
    }
}
