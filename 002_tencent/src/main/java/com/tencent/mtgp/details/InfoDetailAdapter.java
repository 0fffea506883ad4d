/*
 * Renders an article as a vertical list of title, text and image rows. getItemViewType turns each
 * item's type into a view type and maps unknown types to text. onCreateViewHolder inflates the
 * matching layout into a new FrameLayout and wraps it in a holder, and onBindViewHolder fills that
 * holder from the item at its position. setDetails swaps the whole list and redraws every row.
 */
package com.tencent.mtgp.details;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.bible.ui.widget.image.AsyncImageView;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.mtgp.details.manager.InfoDetail;
import com.tencent.mtgp.gift.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InfoDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = InfoDetailAdapter.class.getSimpleName();

    /**
     * Starts as an empty list so getItemCount returns 0 before setDetails. setDetails keeps the
     * given list itself, which must not be null.
     */
    private List<InfoDetail.DetailItem> details = new ArrayList<>();

    public void setDetails(List<InfoDetail.DetailItem> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Each row gets its own FrameLayout, full width and as tall as its content, and the layout
        // is inflated into it as a child.
        FrameLayout frameLayout = new FrameLayout(parent.getContext()) ;
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 0: title, 1: text, 2: image
        switch (viewType) {
            case InfoDetail.DetailItem.ITEM_TYPE_TITLE: {
                LayoutInflater.from(parent.getContext()).inflate(R.layout.info_detail_title_item, frameLayout);
                holder = new TitleViewHolder(frameLayout);
                break;
            }
            case InfoDetail.DetailItem.ITEM_TYPE_TEXT: {
                LayoutInflater.from(parent.getContext()).inflate(R.layout.info_detail_text_item, frameLayout);
                holder = new TextViewHolder(frameLayout);
                break;
            }
            case InfoDetail.DetailItem.ITEM_TYPE_IMAGE: {
                LayoutInflater.from(parent.getContext()).inflate(R.layout.info_detail_image_item, frameLayout);
                holder = new ImageViewHolder(frameLayout);
                break;
            }
        }
        // A view type other than the three cases would leave holder null, but getItemViewType
        // returns only those three.
        LogUtil.debug(TAG, "onCreateViewHolder viewType=%d", viewType);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InfoDetail.DetailItem item = details.get(position);
        switch(item.type) {
            case InfoDetail.DetailItem.ITEM_TYPE_TITLE: {
                // Title items must be DetailTitleItem instances, or the cast throws.
                InfoDetail.DetailTitleItem titleItem = (InfoDetail.DetailTitleItem) item;
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.titleView.setText(titleItem.title);

                String prefix="";
                // publishTime is in seconds. Multiplying by 1000L converts it to milliseconds in
                // long arithmetic, so values in the billions cannot overflow int. A value of 0 or
                // below leaves the prefix empty.
                if(titleItem.publishTime > 0) {
                    prefix = new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA).format(new Date(titleItem.publishTime * 1000L));
                }

                String text = prefix + titleItem.author;
                SpannableString authorSpannable = new SpannableString(text);

                if(!TextUtils.isEmpty(titleItem.author)) {
                    // Only the author part is coloured. With the 11-character date prefix
                    // "yyyy-MM-dd " and author "abc", the span covers 11 to 14; with no prefix it
                    // covers 0 to 3.
                    int authorStart = text.indexOf(titleItem.author);
                    int authorEnd = authorStart + titleItem.author.length();
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFEB8128);
                    // SPAN_INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start
                    // but not at its end.
                    authorSpannable.setSpan(colorSpan, authorStart, authorEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                titleViewHolder.authorView.setText(authorSpannable);
                break;
            }
            case InfoDetail.DetailItem.ITEM_TYPE_TEXT: {
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                // Text content is HTML and is rendered as styled text rather than shown raw.
                Spanned fromHtml = Html.fromHtml(item.content);
                textViewHolder.textView.setText(fromHtml);
                break;
            }
            case InfoDetail.DetailItem.ITEM_TYPE_IMAGE: {
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                // For image items, content holds the image URL that AsyncImageView loads.
                imageViewHolder.imageView.setImageUrl(item.content);
                break;
            }
        }
        LogUtil.debug(TAG, "onBindViewHolder position=%d detailItem=%s holder=%s", position, item, holder);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public int getItemViewType(int position) {
        InfoDetail.DetailItem item = details.get(position);
        // Unknown types fall back to the text view type, so onCreateViewHolder always gets a case
        // it handles.
        int itemType = InfoDetail.DetailItem.ITEM_TYPE_TEXT;
        switch(item.type){
            case InfoDetail.DetailItem.ITEM_TYPE_TITLE:
            case InfoDetail.DetailItem.ITEM_TYPE_TEXT:
            case InfoDetail.DetailItem.ITEM_TYPE_IMAGE:{
                itemType = item.type;
                break;
            }
        }
        return itemType;
    }

    /**
     * Holds the title and author views found inside the row's FrameLayout.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView authorView;

        public TitleViewHolder(View itemView) {
            super(itemView);
             titleView = (TextView) itemView.findViewById(R.id.title);
             authorView = (TextView) itemView.findViewById(R.id.author);
        }
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        AsyncImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (AsyncImageView) itemView.findViewById(R.id.image);
        }
    }

    private static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public TextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
