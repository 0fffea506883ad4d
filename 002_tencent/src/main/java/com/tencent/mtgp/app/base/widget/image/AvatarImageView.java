/*
 * Shows a user avatar as a circular async image with a default picture and a pressed-state mask.
 * It builds on MTGPMarkImageView, whose own image defaults are applied first inside the super
 * constructor.
 */
package com.tencent.mtgp.app.base.widget.image;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.tencent.bible.ui.widget.image.RoundingConfig;
import com.tencent.mtgp.foundataion.R;

/**
 * 圆形的头像imageView
 */
public class AvatarImageView extends MTGPMarkImageView {

    private final static int DEFAULT_AVATAR = R.drawable.user_default_img;   // 默认头像

    private int defaultAvatarRes;

    public AvatarImageView(Context context) {
        super(context);
        init(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor no setup runs, so previews show the view without the circle, the
        // avatar or the mask.
        if (isInEditMode()) {
            return;
        }

        setRoundingConfig(RoundingConfig.asCircle());

        // Replaces the background-colour default image that the superclass constructor has already
        // applied.
        setDefaultAvatar(DEFAULT_AVATAR);

        Resources resources = getResources();
        // 设置按钮mask
        setPressedStateOverlay(resources.getDrawable(R.drawable.shape_avatar_mask));
    }

    /**
     * 控制圆角的弧度
     */
    public void setRoundCornerRadius(float radius) {
        // A radius of 0 or less is ignored, and the current shape stays (a circle unless changed).
        if (radius > 0) {
            setRoundingConfig(RoundingConfig.fromCornersRadius(radius));
        }
    }

    /**
     * 设置默认的头像
     *
     * @param drawableResId 图片资源
     */
    public void setDefaultAvatar(int drawableResId) {
        // Does nothing when the id is unchanged. defaultAvatarRes starts at 0, so the first call
        // from init with DEFAULT_AVATAR always applies.
        if (defaultAvatarRes != drawableResId) {

            if (drawableResId != 0) {
                setAsyncDefaultImage(getResources().getDrawable(drawableResId));
            } else {
                // Id 0 is passed to the int overload instead of being loaded as a drawable.
                setAsyncDefaultImage(drawableResId);
            }

            defaultAvatarRes = drawableResId;
        }
    }
}
