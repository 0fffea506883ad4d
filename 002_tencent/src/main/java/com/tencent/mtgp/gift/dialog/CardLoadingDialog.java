/*
 * Floating panel that shows either a spinning loading icon or a success view. The constructor
 * inflates the layout, binds the views with Butter Knife, then picks the mode. With hidenLoading
 * true it shows the success container at once; otherwise it spins the icon and closes itself when
 * the spin ends. A touch outside also closes it.
 */
package com.tencent.mtgp.gift.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.mtgp.app.base.BaseFloatPanel;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.tools.CardHelper;

public class CardLoadingDialog extends BaseFloatPanel {
    @BindView(R.id.loading_icon)
    ImageView mLoadImg;

    @BindView(R.id.load_succuss_container)
    ViewGroup mLoadSuccussContainer;

    public CardLoadingDialog(Context context,boolean hidenLoading) {
        super(context);
        initViews(hidenLoading);
        setFinishOnTouchOutside(true);
    }

    private void initViews(boolean hidenLoading) {
        View container = CardHelper.createCardView(getContext2(), R.layout.gift_loading_dialog_layout);
        setContentView(container);
        // Binding has to happen before the mode is chosen, because showSuccess and startRotation
        // both use the bound views.
        ButterKnife.bind(this, container);
        if (hidenLoading) {
            showSuccess();
        } else {
            startRotation(mLoadImg);
        }

    }

    private void showSuccess() {
        mLoadImg.setVisibility(View.GONE);
        mLoadSuccussContainer.setVisibility(View.VISIBLE);
    }

    private void startRotation(View img) {

        // Two full turns, 0 to 720 degrees, around the view's own centre; the animation runs once
        // because no repeat count is set.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 720f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        img.setAnimation(rotateAnimation);
        rotateAnimation.setDuration(3000);
        img.startAnimation(rotateAnimation);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img.clearAnimation();
                // Closing here means loading mode ends on its own about 3000 ms after the spin
                // starts, even if nothing else closes the panel.
                postFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

}
