/*
 * Renders video cards in a RecyclerView list and handles clicks on them. onCreateViewHolder
 * inflates info_type_video_layout into a VideoViewHolder, and onBindViewHolder fills in the title,
 * image, relative time, summary and duration. The content area is tagged with its card so
 * onCardClick can read the card back, open its link and report CARD_VIDEO_CLICK, while the more
 * button opens a drop-down and reports MORE_CLICK. In landscape the image is sized after layout,
 * using fields shared by every holder this instance binds.
 */
package com.tencent.mtgp.info;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.bible.ui.widget.image.RoundingConfig;
import com.tencent.bible.util.DateUtil;
import com.tencent.bible.util.UITools;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.mtgp.app.base.BaseFloatPanel;
import com.tencent.mtgp.app.base.widget.image.MTGPAsyncImageView;
import com.tencent.mtgp.base.BaseViewType;
import com.tencent.mtgp.base.IViewTypeContainer;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.report.ReportManager;
import com.tencent.mtgp.tools.CardHelper;

import java.util.Properties;

public class VideoCardView extends BaseViewType {
    private BaseFloatPanel floatPanel;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public IViewTypeContainer onItemClick(View view) {
        return onCardClick(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position,
                  IViewTypeContainer viewTypeContainer) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        // Both casts throw ClassCastException if the holder was not built by createViewHolder or
        // the item is not a VideoCard.
        VideoCard card = (VideoCard) viewTypeContainer;
        bindViewHolder(holder, position, card);
    }


    public VideoCardView(BaseFloatPanel floatPanel) {
        this.floatPanel = floatPanel;
    }

    @Override
    public int getViewType() {
        return 6;
    }

    public static class VideoViewHolder extends BaseInfoViewHolder {
        @BindView(R.id.info_card_title)
        TextView title;
        @BindView(R.id.btn_more)
        Button more;
        @BindView(R.id.info_card_img)
        MTGPAsyncImageView image;
        @BindView(R.id.giftRecTime)
        TextView receiveTime;
        @BindView(R.id.info_card_summary)
        @Nullable
        TextView summary;
        @BindView(R.id.video_duration)
        TextView videoDuration;
        View itemView;

        /**
         * image is used at the end of this constructor, so it must already be assigned when super
         * returns. The rounding config gets zero for its first two radii and card_round for the
         * last two.
         */
        public VideoViewHolder(Context context,View itemView) {
            super(itemView);
            this.itemView = itemView;

            final int radius = context.getResources().getDimensionPixelSize(R.dimen.card_round);
            RoundingConfig roundingConfig = new RoundingConfig();
            roundingConfig.setRadii(0f, 0f, radius, radius);
            image.setRoundingConfig(roundingConfig);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public VideoViewHolder createViewHolder(ViewGroup parent) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_type_video_layout, parent, false);
        contentView.setLayoutParams(CardHelper.createLayoutParams(parent.getContext()));
        return new VideoViewHolder(parent.getContext(),contentView);
    }

    /**
     * imageHeight starts at -1 and a measured height is never negative, so the first landscape
     * post always resizes. lastImageWidth is only written.
     */
    private int lastImageWidth = -1;
    private int imageHeight = -1;

    public void bindViewHolder(final VideoViewHolder holder, final int position, final VideoCard card) {
        if (card != null) {
            holder.image.loadImage(card.imageUrl);
            holder.title.setText(card.title);

            // Multiplying by 1000L widens to long before scaling, treating timestamp as seconds.
            // For example, 1500000000 becomes 1500000000000 instead of overflowing int.
            holder.receiveTime.setText(DateUtil.formatRelativeTimeNow(card.timestamp * 1000L));

            // The tag lets onCardClick recover the card from the clicked view. Both listeners are
            // set again on every bind, so a recycled row acts on its current card and position.
            holder.itemView.findViewById(R.id.content_layout).setTag(card);
            holder.itemView.findViewById(R.id.content_layout).setOnClickListener(this);
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, so the drop-down uses the row's position
                    // from its latest bind.
                    CardHelper.showDropDown(floatPanel, holder.more, position);
                    ReportManager.getInstance().reportExposure(floatPanel, "MORE_CLICK");
                }
            });

            if(holder.summary != null){
                holder.summary.setText(card.summary);
            }
            // A null or empty duration hides the label instead of leaving a blank gap.
            holder.videoDuration.setVisibility(TextUtils.isEmpty(card.videoDuration) ? View.GONE : View.VISIBLE);
            holder.videoDuration.setText(card.videoDuration);

            if(UITools.getOrientation(floatPanel.getPanelContext()) == 1){//横屏
                final View contentView = holder.itemView.findViewById(R.id.card_content_layout);
                // Posting defers the read until the queued layout has run, so getWidth and
                // getHeight reflect a measured size.
                holder.image.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = holder.image.getWidth();
                        int height = holder.image.getHeight();
                        // Resizes only when the measured height differs from the last applied
                        // height. After one resize, the next bind of the same size skips this
                        // block and only shows the content.
                        if(imageHeight != height){
                            final int maxImageHeight = (int) (contentView.getHeight() * 0.7f);
                            // Height is the width times 0.725, rounded, and capped at 70% of the
                            // content height. For example, width 400 and content height 300 give
                            // min(210, 290) = 210.
                            imageHeight = Math.min(maxImageHeight,(int) (width * 0.725f + 0.5f));
                            lastImageWidth = width;
                            LogUtil.v("FalconClient","ORIENTATION_LANDSCAPE imageSize width=%d height=%d imageHeight=%d",width,height,imageHeight);
                            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
                            params.width = lastImageWidth;
                            params.height = imageHeight;
                            holder.image.setLayoutParams(params);
                        }
                        contentView.setVisibility(View.VISIBLE);
                    }
                });
            }
            View titleView = holder.itemView.findViewById(R.id.card_title_layout);
            CardHelper.adjustTitleHeight(titleView);
        }
    }

    public VideoCard onCardClick(View v) {
        // A view without a tag yields null, which skips opening and reporting but is still
        // returned to onItemClick.
        VideoCard card = (VideoCard) v.getTag();
        if (card != null) {
            CardHelper.openCardLink(floatPanel, card);
            Properties properties = ReportManager.PropertiesBuilder.create().addProperty("id", card.cardId).build();
            ReportManager.getInstance().reportExposure(floatPanel, "CARD_VIDEO_CLICK", properties);

        }
        return card;
    }
}
