/*
 * Inflates the floating avatar layout and exposes two child views: the avatar, which GameUserPanel
 * clicks and resizes, and logoDot, the badge. Image-load events on the avatar are only logged. The
 * setters return this so calls can be chained.
 */
package com.tencent.mtgp.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.bible.image.dependence.AsyncImageable;
import com.tencent.bible.ui.widget.image.AsyncImageView;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.mtgp.app.base.widget.image.AvatarImageView;
import com.tencent.mtgp.gift.R;

public class GameUserView extends RelativeLayout{
    /**
     * Package-private, so GameUserPanel in the same package can attach its click listener and
     * change the layout params.
     */
    AvatarImageView avatar;
    AsyncImageView logoDot;

    public GameUserView(Context context) {
        super(context);
        // Every constructor calls initView, so avatar and logoDot are set however the view is
        // created.
        initView();
    }

    public GameUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameUserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's views as children, which lets the
        // findViewById calls below find them.
        View.inflate(getContext(), R.layout.home_gameuser_float_avatar, this);
        this.avatar = ((AvatarImageView) findViewById(R.id.avatar));
        // The listener only logs. A null argument logs the event name without a URL; failures go
        // to the error log.
        this.avatar.setAsyncImageListener(new AsyncImageable.AsyncImageListener() {
            @Override
            public void onImageStarted(AsyncImageable paramAsyncImageable) {
                if (paramAsyncImageable == null) {
                    LogUtil.info("GameUserView", "onImageStarted");
                    return;
                }
                LogUtil.info("GameUserView", String.format("onImageStarted %s", new Object[]{paramAsyncImageable.getAsyncImageUrl()}));
            }

            @Override
            public void onImageLoaded(AsyncImageable paramAsyncImageable) {
                if (paramAsyncImageable == null) {
                    LogUtil.info("GameUserView", "onImageLoaded");
                    return;
                }
                LogUtil.info("GameUserView", String.format("onImageLoaded %s", new Object[]{paramAsyncImageable.getAsyncImageUrl()}));
            }

            @Override
            public void onImageFailed(AsyncImageable paramAsyncImageable) {
                if (paramAsyncImageable == null) {
                    LogUtil.error("GameUserView", "onImageFailed");
                    return;
                }
                LogUtil.error("GameUserView", String.format("onImageFailed %s", new Object[]{paramAsyncImageable.getAsyncImageUrl()}));
            }
        });
        logoDot = (AsyncImageView)findViewById(R.id.logo_dot);
    }

    public GameUserView setAvatarUrl(String avatarUrl) {
        avatar.setAsyncImageUrl(avatarUrl);
        return this;
    }

    public GameUserView setNickname(String nickname) {

        return this;
    }

    /**
     * Hides the badge when the url is null or empty or when the result is 0 or below. For example,
     * (1, "") and the failure value (-1, null) both hide it. Otherwise the url is loaded and the
     * badge shown.
     */
    public GameUserView setRedDot(int result, String url) {
        if(TextUtils.isEmpty(url) || result <=0){
            logoDot.setVisibility(GONE);
        }else{
            logoDot.setAsyncImageUrl(url);
            logoDot.setVisibility(VISIBLE);
        }
        return this;
    }

}
