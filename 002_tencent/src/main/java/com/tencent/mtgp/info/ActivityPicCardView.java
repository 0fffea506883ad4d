/*
 * Shows a card made of a picture and a relative time, registered as view type 4. inflateViewHolder
 * inflates the layout and builds a holder whose image is rounded on every corner and
 * center-cropped. bindCard fills the picture and time, tags the image_layout view with the card
 * and makes this object its click listener. handleCardClick reads the card back from that tag,
 * opens its link through CardHelper and reports a CARD_ACTIVITY_CLICK event with the card id.
 */
package com.tencent.mtgp.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ActivityPicCardView extends BaseViewType<ActivityPicCardView.ActivityPicViewHolder, InfoCard> {


    /**
     * Panel passed to CardHelper and ReportManager as the context for opening links and reporting.
     */
    private BaseFloatPanel panel;

    public ActivityPicCardView(BaseFloatPanel panel) {
        this.panel = panel;
    }

    @Override
    public ActivityPicViewHolder inflateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_type_activit_pic_layout,parent, false);
        view.setLayoutParams(CardHelper.createLayoutParams(parent.getContext()));
        return new ActivityPicViewHolder(parent.getContext(),view);
    }

    @Override
    public void bindCard(ActivityPicViewHolder holder, int position, InfoCard card) {
        // A null card changes nothing, so a reused holder keeps its old content. The timestamp is
        // multiplied by 1000L in long arithmetic, so 1500000000 becomes 1500000000000 before
        // formatting.
        if (card != null) {
            //图片
            holder.image.setAsyncImageUrl(card.imageUrl);
            //时间
            holder.receiveTime.setText(DateUtil.formatRelativeTimeNow(card.timestamp * 1000L));
            holder.rootView.findViewById(R.id.image_layout).setTag(card);
            holder.rootView.findViewById(R.id.image_layout).setOnClickListener(this);

        }
    }

    @Override
    public InfoCard handleCardClick(View clickView) {
        InfoCard card = (InfoCard) clickView.getTag();
        if (card != null) {
            CardHelper.openCardLink(panel, card);
            //上报
            Properties properties = ReportManager.PropertiesBuilder.create()
                    .addProperty("id", card.cardId)
                    .build();
            ReportManager.getInstance().reportExposure(panel, "CARD_ACTIVITY_CLICK", properties);
        }
        return card;
    }

    @Override
    public int getViewType() {
        // Matches InfoCard.getItemViewType, which returns 4 for cardType 3 with order 2.
        return 4;
    }

    public static class ActivityPicViewHolder extends BaseInfoViewHolder {
        View rootView;

        @BindView(R.id.info_card_img)
        AsyncImageView image;

        @BindView(R.id.giftRecTime)
        TextView receiveTime;

        public ActivityPicViewHolder(Context context, View itemView) {
            super(itemView);
            rootView = itemView;
            int round = context.getResources().getDimensionPixelSize(R.dimen.card_round);
            RoundingConfig config = new RoundingConfig();
            config.setCornerRadii(round, round, round, round);
            image.setRoundingConfig(config);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);//不变形 裁剪
        }

    }
}
