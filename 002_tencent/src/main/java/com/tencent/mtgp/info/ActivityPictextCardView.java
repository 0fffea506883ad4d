/*
 * Shows an activity card with a picture, title and relative time, registered as view type 5.
 * bindCard fills those views and tags content_layout with the card for handleCardClick, which
 * opens the link and reports CARD_ACTIVITY_CLICK. It also wires the more button to CardHelper's
 * drop-down for the bound position. Unlike the picture-only card, the image is rounded on only two
 * corners and the title area height is adjusted on every bind.
 */
package com.tencent.mtgp.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.bible.ui.widget.image.AsyncImageView;
import com.tencent.bible.ui.widget.image.RoundingConfig;
import com.tencent.bible.util.DateUtil;
import com.tencent.mtgp.app.base.BaseFloatPanel;
import com.tencent.mtgp.base.BaseViewType;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.report.ReportManager;
import com.tencent.mtgp.tools.CardHelper;

import java.util.Properties;

public class ActivityPictextCardView extends BaseViewType<ActivityPictextCardView.ActivityPictextViewHolder, InfoCard> {

    private BaseFloatPanel panel;

    public ActivityPictextCardView(BaseFloatPanel panel) {
        this.panel = panel;
    }

    @Override
    public ActivityPictextViewHolder inflateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_type_activity_pictext_layout, parent, false);
        view.setLayoutParams(CardHelper.createLayoutParams(parent.getContext()));
        return new ActivityPictextViewHolder(parent.getContext(), view);
    }

    @Override
    public void bindCard(final ActivityPictextViewHolder holder, final int position, InfoCard card) {
        if (card != null) {
            //图片
            holder.image.setAsyncImageUrl(card.imageUrl);
            //标题
            holder.title.setText(card.title);
            //时间
            holder.receiveTime.setText(DateUtil.formatRelativeTimeNow(card.timestamp * 1000L));
            // Only content_layout carries the tag and click listener, not the whole item, so
            // handleCardClick runs only for taps inside it.
            holder.rootView.findViewById(R.id.content_layout).setTag(card);
            holder.rootView.findViewById(R.id.content_layout).setOnClickListener(this);
            //更多
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position and holder are captured per bind, and setOnClickListener replaces
                    // the previous listener, so a reused holder opens the menu for its current
                    // row.
                    CardHelper.showDropDown(panel, holder.more, position);
                    ReportManager.getInstance().reportExposure(panel, "MORE_CLICK");
                }
            });
            CardHelper.adjustTitleHeight(holder.rootView.findViewById(R.id.card_title_layout));
        }
    }

    @Override
    public InfoCard handleCardClick(View clickView) {
        InfoCard card = (InfoCard) clickView.getTag();
        if (card != null) {
            CardHelper.openCardLink(panel, card);
            Properties properties = ReportManager.PropertiesBuilder.create()
                    .addProperty("id", card.cardId)
                    .build();
            // Same event name as the picture-only card, so both activity layouts report alike; the
            // article card uses CARD_ARTICLE_CLICK.
            ReportManager.getInstance().reportExposure(panel, "CARD_ACTIVITY_CLICK", properties);
        }
        return card;
    }

    @Override
    public int getViewType() {
        // Matches InfoCard.getItemViewType for cardType 3 with order 1.
        return 5;
    }

    public static class ActivityPictextViewHolder extends BaseInfoViewHolder {
        View rootView;

        @BindView(R.id.info_card_title)
        TextView title;

        @BindView(R.id.btn_more)
        Button more;

        @BindView(R.id.info_card_img)
        AsyncImageView image;

        @BindView(R.id.giftRecTime)
        TextView receiveTime;

        public ActivityPictextViewHolder(Context context, View itemView) {
            super(itemView);
            rootView = itemView;
            int round = context.getResources().getDimensionPixelSize(R.dimen.card_round);
            RoundingConfig config = new RoundingConfig();
            // Only two radii are nonzero, so two corners stay square, while the picture-only card
            // rounds all four.
            config.setCornerRadii(0, 0, round, round);
            image.setRoundingConfig(config);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);//不变形 裁剪
        }
    }
}
