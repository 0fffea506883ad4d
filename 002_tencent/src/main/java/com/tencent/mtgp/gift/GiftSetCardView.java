/*
 * Shows a gift-set card in a list, filling in the cover image, title, summary, relative receive
 * time and a receive button that reflects the group's receive status. While a group is unreceived,
 * the button carries the card as its tag and this view as its click listener. getCardFromTag reads
 * that tag back, stores the card in currentCard, starts receiveGift for the group id and reports a
 * click event. onReceiveSuccess then marks that same currentCard as received and refreshes it, so
 * the button switches to its received look, and the two methods share currentCard.
 */
package com.tencent.mtgp.gift;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.util.DateUtil;
import com.tencent.bible.utils.log.RLog;
import com.tencent.mtgp.CardReport;
import com.tencent.mtgp.app.base.widget.image.MTGPAsyncImageView;
import com.tencent.mtgp.base.BaseViewType;
import com.tencent.mtgp.gift.data.GiftSetCard;
import com.tencent.mtgp.report.IExposureableUI;
import com.tencent.mtgp.tools.CardHelper;

public class GiftSetCardView extends BaseGiftCardView<GiftSetCardView.ViewHolder, GiftSetCard> {

    /**
     * The last card whose receive was started in getCardFromTag. Only one card is tracked at a
     * time.
     */
    private GiftSetCard currentCard;

    public GiftSetCardView(Context context, IExposureableUI activity) {
        super(context, activity);
    }

    @Override
    public ViewHolder inflateViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_set_card_item_layout, parent, false);
        // Replaces the layout params from inflate with the ones built by CardHelper.
        root.setLayoutParams(CardHelper.createLayoutParams(parent.getContext()));
        return new ViewHolder(root);
    }

    @Override
    public void bindCard(ViewHolder viewHolder, int position, GiftSetCard card) {
        // Cards with no group or no packages are skipped, and the holder keeps whatever it last
        // displayed.
        if (viewHolder == null || card == null || card.group == null || card.group.packages.size() == 0) {
            return;
        }
        viewHolder.bindReceiveButton(card,this);
        viewHolder.giftsTxt.setText(card.summary);
        viewHolder.giftImg.setForeground(null);

        if (!TextUtils.isEmpty(card.group.coverUrl)){
            viewHolder.giftImg.loadImage(card.group.coverUrl);
        }else {
            viewHolder.giftImg.loadImage(null);
        }

        viewHolder.giftImg.setOnClickListener(areaClickListener);
        viewHolder.giftSetTitle.setText(card.title);
        // The timestamp is in seconds, so it is multiplied by 1000 to get milliseconds. The 1000L
        // makes the product a long, so a value such as 1,500,000,000 seconds does not overflow
        // int.
        viewHolder.receiveTime.setText(DateUtil.formatRelativeTimeNow(card.timestamp * 1000L));
    }




    /**
     * Besides returning the tagged card, this starts a receive for its group and always reports
     * the click event, even when the tag is missing or has no group.
     */
    @Override
    public GiftSetCard getCardFromTag(View view) {
        GiftSetCard card = (GiftSetCard) view.getTag();
        if (card != null && card.group != null) {
            currentCard = card;
            this.receiveGift(card.group.id);
        } else {
            RLog.w("GiftSetCardView", "GiftSetCard is invailed");
        }
        CardReport.report(exposureUI, "GIFT_RECEIVE_BTN_CLICK");
        return card;
    }

    @Override
    public void onReceiveSuccess(int gifId) {
        super.onReceiveSuccess(gifId);
        // Marks the group received locally without fetching it again. refreshCard then rebinds the
        // card so the button shows the received state.
        currentCard.group.receiveStatus = 1;
        refreshCard(currentCard);
    }

    @Override
    public int getViewType() {
        return 3;
    }

    static class ViewHolder extends BaseViewType.ViewHolder {

        @BindView(R.id.gift_img)
        MTGPAsyncImageView giftImg;
        @BindView(R.id.receive_btn)
        TextView receiveBtn;
        @BindView(R.id.giftRecTime)
        TextView receiveTime;
        @BindView(R.id.gift_set_title)
        TextView giftSetTitle;
        @BindView(R.id.gifts_txt)
        TextView giftsTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            Resources resources = itemView.getResources();
            // The same card_round dimension is used for all four corners of the cover image.
            float round = resources.getDimension(R.dimen.card_round);
            GiftHelper.applyRoundedCorners(giftImg, round, round, round, round);
            // Scales the button text by the display scale.
            GiftHelper.scaleTextSize(receiveBtn,GiftHelper.getDisplayScale());
        }

        void bindReceiveButton(@NonNull GiftSetCard setCard, @NonNull View.OnClickListener listener) {
            // receiveStatus 为 1 表示已领取
            boolean receive = setCard.group.receiveStatus == 1;
            // The button's selected state mirrors whether the group is received.
            receiveBtn.setSelected(receive);
            if (!receive){
                receiveBtn.setBackgroundResource(R.drawable.unreceive_btn_bg);
                receiveBtn.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.LCT3));
                receiveBtn.setText(R.string.gift_unreceive_hint);
                // The card is attached as a tag only while it is unreceived, since getCardFromTag
                // reads it back from there. In the received branch the listener is removed, so the
                // button no longer responds to clicks.
                receiveBtn.setTag(setCard);
                receiveBtn.setOnClickListener(listener);
            }else {
                receiveBtn.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.LCT5));
                receiveBtn.setBackgroundResource(R.drawable.received_btn_bg);
                receiveBtn.setText(R.string.gift_received_hint);
                receiveBtn.setOnClickListener(null);
            }
        }



    }
}
