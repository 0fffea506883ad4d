/*
 * Shows a gift card with its image, title, relative time, gift layout and receive button, and
 * starts receiving when the button is clicked. bindReceiveButton passes this view as the button's
 * listener and tags the button with its card; onItemClick reads that tag through resolveCard,
 * which remembers the card in giftCard and calls the base receiveGift. When receiving succeeds,
 * onReceiveSuccess marks the matched package and the whole group as received and refreshCard
 * rebinds the card, so the button then shows the received state.
 */
package com.tencent.mtgp.gift;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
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
import com.tencent.mtgp.base.IViewTypeContainer;
import com.tencent.mtgp.gift.data.GiftCard;
import com.tencent.mtgp.gift.data.GiftPackage;
import com.tencent.mtgp.report.IExposureableUI;
import com.tencent.mtgp.tools.CardHelper;

public class GiftCardView extends BaseGiftCardView {

    /**
     * The card last clicked; onReceiveSuccess reads it, so resolveCard must have set it first.
     */
    private GiftCard giftCard;

    @Override
    public int getViewType() {
        // View type 1, distinct from the empty card's 0.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return inflateViewHolder(parent);
    }

    @Override
    public IViewTypeContainer onItemClick(View view) {
        return resolveCard(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos, IViewTypeContainer bean) {
        bindCard((ViewHolder) holder, pos, (GiftCard) bean);
    }

    public GiftCardView(Context context, IExposureableUI exposureUI) {
        super(context, exposureUI);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // ViewHolder需要传入一个ItemView的根View
        View mView = inflater.inflate(R.layout.login_card_item_layout, parent, false);
        // Replaces the inflated layout params with those built by CardHelper.
        mView.setLayoutParams(CardHelper.createLayoutParams(parent.getContext()));
        return new ViewHolder(mView);
    }

    public void bindCard(ViewHolder holder, int position, GiftCard mCard) {
        // Cards without packages are skipped, leaving the holder showing whatever it was last
        // bound to.
        if (holder == null || mCard == null || mCard.group == null ||
                mCard.group.packages == null || mCard.group.packages.size() == 0) {
            return;
        }
        holder.bindGiftLayout(mCard);
        holder.bindReceiveButton(mCard, this);
        holder.giftImg.setForeground(null);
        holder.giftImg.loadImage(mCard.imageUrl);
        holder.giftImg.setOnClickListener(areaClickListener);
        holder.cardTitle.setText(mCard.title);
        // The timestamp is in seconds and is scaled to milliseconds, e.g. 1500000000 becomes
        // 1500000000000.
        holder.receiveTime.setText(DateUtil.formatRelativeTimeNow(mCard.timestamp * 1000L));
    }

    public GiftCard resolveCard(View view) {
        // The tag is set by bindReceiveButton; a missing card or group is only logged.
        GiftCard mCard = (GiftCard) view.getTag();
        if (mCard != null && mCard.group != null) {
            giftCard = mCard;
            receiveGift(mCard.group.id);
        } else {
            RLog.warn("GiftCardView", "GiftCard is invailed");
        }

        // The click is reported even when the card is invalid.
        CardReport.report(exposureUI, "GIFT_RECEIVE_BTN_CLICK");
        return mCard;
    }

    @Override
    public void onReceiveSuccess(int giftId) {
        super.onReceiveSuccess(giftId);
        // Sets count 1 on the first package whose id matches; if none matches, only the group
        // status changes.
        for (GiftPackage giftPackage : giftCard.group.packages) {
            if (giftId == giftPackage.id) {
                giftPackage.count = 1;
                break;
            }
        }
        // Status 1 is what bindReceiveButton reads as already received.
        giftCard.group.receiveStatus = 1;
        refreshCard(giftCard);
    }

    static class ViewHolder extends BaseViewType.ViewHolder {
        @BindView(value = R.id.gift_img)
        MTGPAsyncImageView giftImg;
        @BindView(value = R.id.week_gift_layout)
        GiftLayout giftCardLayout;
        @BindView(value = R.id.receive_btn)
        TextView receiveBtn;
        @BindView(value = R.id.giftRecTime)
        TextView receiveTime;
        @BindView(value = R.id.card_title)
        TextView cardTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            float round = view.getResources().getDimension(R.dimen.card_round);
            GiftHelper.applyRoundedCorners(giftImg, 0, 0, round, round);
            // Scales the button text by the display scale GiftHelper reports.
            GiftHelper.scaleTextSize(receiveBtn, GiftHelper.getDisplayScale());
            CardHelper.adjustTitleHeight(cardTitle);
        }

        void bindGiftLayout(@NonNull GiftCard card) {
            // Type 1 shows only the first package, type 2 the whole group; any other type leaves
            // the layout as it was.
            switch (card.group.groupType) {
                case 1:
                    giftCardLayout.setGiftPackage(card.group.packages.get(0));
                    break;
                case 2:
                    giftCardLayout.setGiftGroup(card.group);
                    break;
            }
        }

        void bindReceiveButton(@NonNull GiftCard card, @NonNull View.OnClickListener listener) {
            // 1: already received
            if (1 == card.group.receiveStatus) {
                receiveBtn.setText(R.string.gift_received_hint);
                receiveBtn.setTextColor(ContextCompat.getColor(receiveBtn.getContext(), R.color.LCT5));
                // Removing the listener keeps a received card from starting another receive.
                receiveBtn.setOnClickListener(null);
                receiveBtn.setBackgroundResource(R.drawable.received_btn_bg);
            } else {
                receiveBtn.setText(R.string.gift_unreceive_hint);
                receiveBtn.setOnClickListener(listener);
                // resolveCard reads this tag to find the card that was clicked.
                receiveBtn.setTag(card);
                receiveBtn.setBackgroundResource(R.drawable.unreceive_btn_bg);
                receiveBtn.setTextColor(ContextCompat.getColor(receiveBtn.getContext(), R.color.LCT3));
            }
        }
    }
}
