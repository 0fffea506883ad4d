/*
 * Renders placeholder cards for a network error or for no more content. EmptyCardBean picks its
 * text and icon from a CardEmptyType; onCreateViewHolder inflates the layout into a new
 * FrameLayout, and onBindViewHolder casts the bean and copies text and icon onto the holder.
 * Clicks yield no bean.
 */
package com.tencent.mtgp.gift;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.mtgp.base.BaseViewType;
import com.tencent.mtgp.base.DataBean;
import com.tencent.mtgp.base.IViewTypeContainer;

/**
 * 主要显示空卡片
 */


public class EmptyCardView extends BaseViewType {


    @Override
    public int getViewType() {
        // View type 0, the same value EmptyCardBean.getType returns, which pairs beans with this
        // view.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return inflateViewHolder(parent);
    }

    @Override
    public IViewTypeContainer onItemClick(View view) {
        return getEmptyBean(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos, IViewTypeContainer bean) {
        // The bean must be an EmptyCardBean, or the cast throws.
        bindEmptyCard((ViewHolder) holder, pos, (EmptyCardBean) bean);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent) {
        // A match-parent container; inflating with it as root attaches the layout and returns the
        // container, so the holder's item view is this FrameLayout.
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Holder需要传入一个ItemView的根View
        View mView = inflater.inflate(R.layout.empty_card_item_layout, container);
        return new ViewHolder(mView);
    }

    public void bindEmptyCard(ViewHolder holder, int position, EmptyCardBean mCard) {
        // Empty text keeps whatever text the layout already shows.
        if (!TextUtils.isEmpty(mCard.text)) {
            holder.title.setText(mCard.text);
        }
        holder.emptyImg.setImageResource(mCard.iconRes);
    }

    public EmptyCardBean getEmptyBean(View view) {
        // Clicks on an empty card return null.
        return null;
    }

    // Empty Card 用的假数据，自定义格式
    public static class EmptyCardBean extends DataBean {
        int iconRes;
        String text;

        public EmptyCardBean(CardEmptyType type) {
            // Each of the two constants sets both text and icon; a null type throws when switched
            // on.
            switch (type) {
                case NETWORK:
                    text = "网络连接出错了";
                    iconRes = R.drawable.network_invaild_icon;
                    break;
                case NONECARD:
                    text = "没有更多内容";
                    iconRes = R.drawable.card_emtpy_icon;
            }
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    public enum CardEmptyType {
        NETWORK, NONECARD;
    }

    static class ViewHolder extends BaseViewType.ViewHolder {

        // tempEmpty Card ui
        @BindView(value = R.id.card_title)
        TextView title;

        @BindView(value = R.id.empty_img)
        ImageView emptyImg;

        public ViewHolder(View view) {
            super(view);
            // Fills title and emptyImg from the view through the generated binder.
            ButterKnife.bind(this, view);
        }
    }
}
