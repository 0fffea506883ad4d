/*
 * Holds the common setup for MTGP async image views: a colour background used both while loading
 * and on failure, a pressed overlay, and a page id report parameter.
 */
package com.tencent.mtgp.app.base.widget.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;

import com.tencent.bible.image.dependence.AsyncImageable;
import com.tencent.mtgp.foundataion.R;

/**
 * 提供MTGP常用的ImageView的逻辑处理
 */
public class MTGPImageViewLogic {

    /**
     * The private constructor keeps callers to the static method.
     */
    private MTGPImageViewLogic() {

    }

    public static void applyImageDefaults(Context context, AsyncImageable asyncImageable) {
        // A null target is ignored. The context is read only when there is a target.
        if (asyncImageable != null) {
            Resources res = context.getResources();
            ColorDrawable backGroundDrawable = new ColorDrawable(
                    res.getColor(R.color.bg_default_image));
            // One drawable instance serves as both the default and the fail image, so loading and
            // failure look the same.
            asyncImageable.setAsyncDefaultImage(backGroundDrawable);
            asyncImageable.setAsyncFailImage(backGroundDrawable);
            // 设置Image点击效果
            asyncImageable.setPressedStateOverlay(res.getDrawable(R.drawable.selector_imageview_foreground));

            // 设置图片URL上报的page id
            asyncImageable.setReportParam("__rpt_params_page_id__", "");
        }
    }
}
