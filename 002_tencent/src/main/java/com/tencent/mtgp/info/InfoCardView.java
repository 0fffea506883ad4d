/*
 * Shows an article card with picture, title, summary and relative time, registered as view type 2.
 * bindCard fills the views, tags content_layout with the card for handleCardClick and wires the
 * more button to CardHelper's drop-down. It then preloads the share icon and posts a task that
 * sizes the image from its laid-out dimensions before making card_content_layout visible. The
 * chosen size is kept in imageWidth and imageHeight on this object, so every holder this view type
 * binds shares it.
 */
package com.tencent.mtgp.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.bible.image.dependence.loader.ImageLoader;
import com.tencent.bible.ui.widget.image.AsyncImageView;
import com.tencent.bible.util.DateUtil;
import com.tencent.bible.util.UITools;
import com.tencent.bible.utils.DensityUtil;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.mtgp.app.base.BaseFloatPanel;
import com.tencent.mtgp.base.BaseViewType;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.report.ReportManager;
import com.tencent.mtgp.tools.CardHelper;

import java.util.Properties;

public class InfoCardView extends BaseViewType<InfoCardView.InfoCardViewHolder, InfoCard> {
    private static final String logTag = InfoCardView.class.getSimpleName();

    /**
     * Last size applied to an image. -1 never equals a real view size, so the first posted task
     * always resizes.
     */
    private int imageWidth = -1, imageHeight = -1;
    private BaseFloatPanel panel;

    public InfoCardView(BaseFloatPanel panel) {
        this.panel = panel;
    }

    @Override
    public InfoCardViewHolder inflateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_type_item_layout, parent, false);
        itemView.setLayoutParams(CardHelper.createLayoutParams(parent.getContext()));
        return new InfoCardViewHolder(parent.getContext(), itemView);
    }


    @Override
    public void bindCard(final InfoCardViewHolder holder, final int position, InfoCard card) {
        // A null card skips everything, including the posted sizing, so card_content_layout keeps
        // whatever visibility it had.
        if (card != null) {
            //图片
            holder.image.setAsyncImageUrl(card.imageUrl);

            //标题
            holder.title.setText(card.title);

            //摘要
            holder.summary.setText(card.summary);

            //时间
            holder.receiveTime.setText(DateUtil.formatRelativeTimeNow(card.timestamp * 1000L));
            holder.rootView.findViewById(R.id.content_layout).setTag(card);
            holder.rootView.findViewById(R.id.content_layout).setOnClickListener(this);
            //更多
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.log(logTag, "... clicked.");
                    CardHelper.showDropDown(panel, holder.more, position);
                    ReportManager.getInstance().reportExposure(panel, "MORE_CLICK");
                }
            });

            // Starts a load of card.shareIconUrl with no listener, so nothing here waits for or
            // uses the result.
            ImageLoader.getInstance(panel.getContext2()).loadImage(card.shareIconUrl, (ImageLoader.ImageLoadListener) null);
            // Posted so the sizes are read after this bind returns rather than during it.
            holder.image.post(new Runnable() {

                @Override
                public void run() {
                    final int orientation = UITools.getOrientation(panel.getContext2());
                    final int w = holder.image.getWidth();
                    final int h = holder.image.getHeight();
                    final View contentView = holder.rootView.findViewById(R.id.card_content_layout);
                    // When getOrientation returns 1, the width is kept and the height follows it.
                    // At w 400 and a content height of 500, 0.725*400+0.5 gives 290 against a cap
                    // of 350, so the image becomes 400 by 290. The check against imageHeight skips
                    // the work once the view already has the cached height.
                    if (1 == orientation) {
                        if (imageHeight != h) {
                            int maxH = (int) (contentView.getHeight() * 0.7f);
                            int newWidth = (int) (0.725f * w + 0.5f);
                            imageHeight = Math.min(maxH, newWidth);
                            imageWidth = w;
                            LogUtil.logFormat(logTag, "ORIENTATION_LANDSCAPE imageSize width=%d height=%d imageHeight=%d", w, h, imageHeight);
                            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
                            lp.width = imageWidth;
                            lp.height = imageHeight;
                            holder.image.setLayoutParams(lp);
                        }
                    } else {
                        // Otherwise the height is kept and the width follows it, capped at 80% of
                        // the content width. At h 140, 1.5214286*140+0.5 gives 213, and with a 300
                        // px content the cap is 240, so the image becomes 213 by 140. The +0.5
                        // rounds before the int cast.
                        if (imageWidth != w) {
                            int maxW = (int) (contentView.getWidth() * 0.8f);
                            int newWidth = (int) (1.5214286f * h + 0.5f);
                            imageWidth = Math.min(maxW, newWidth);
                            imageHeight = h;
                            LogUtil.logFormat(logTag, "imageSize width=%d height=%d newWidth=%d", w, h, newWidth);
                            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
                            lp.width = imageWidth;
                            lp.height = imageHeight;
                            holder.image.setLayoutParams(lp);
                        }
                    }
                    // Show the content once the image size is set
                    contentView.setVisibility(View.VISIBLE);
                }
            });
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
            // Article cards report CARD_ARTICLE_CLICK, unlike the activity cards'
            // CARD_ACTIVITY_CLICK.
            ReportManager.getInstance().reportExposure(panel, "CARD_ARTICLE_CLICK", properties);
        }
        return card;
    }

    @Override
    public int getViewType() {
        // Matches InfoCard.getItemViewType for cardType 2 and for its fallback in every other
        // case.
        return 2;
    }

    public static class InfoCardViewHolder extends BaseInfoViewHolder {

        View rootView;

        @BindView(R.id.info_card_title)
        TextView title;

        @BindView(R.id.info_card_summary)
        TextView summary;

        @BindView(R.id.btn_more)
        TextView more;

        @BindView(R.id.info_card_img)
        AsyncImageView image;

        @BindView(R.id.giftRecTime)
        TextView receiveTime;

        public InfoCardViewHolder(Context context, View itemView) {
            super(itemView);
            rootView = itemView;
            DensityUtil.dpToPx(context, 5);
            // Title height is adjusted once per holder here, whereas the activity text card
            // adjusts it on every bind.
            CardHelper.adjustTitleHeight(itemView.findViewById(R.id.card_title_layout));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);//不变形 裁剪
        }
    }
}
