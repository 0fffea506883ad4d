/*
 * A FrameLayout that shows a list of gifts, in one row of four slots for up to four gifts or in
 * two rows of four and three slots for five to seven. setGiftPackage and setGiftGroup turn gift
 * data into GiftItem entries, then setInerGiftList picks the layout. fillGiftItemViews creates any
 * missing slot views once into that row's SparseArray cache, and bindGiftList fills the slots from
 * the list and hides the unused ones. Holders live as long as the layout, so repeated calls reuse
 * the same views and each bind must reset every field it sets.
 */
package com.tencent.mtgp.gift;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtgp.app.base.widget.image.MTGPAsyncImageView;
import com.tencent.mtgp.gift.data.GiftGroup;
import com.tencent.mtgp.gift.data.GiftPackage;

import java.util.ArrayList;
import java.util.List;

public class GiftLayout extends FrameLayout {

    private LinearLayout bigGiftContainer; //不超过4个礼包时放在一行
    private LinearLayout firstContainer; //5到7个礼包时分两行展示的第一行
    private LinearLayout secondContainer;//第二行

    private LayoutInflater inflater;

    /**
     * There is one holder cache per container, keyed by slot position; holders are created once
     * and reused by later binds, and their views are never removed.
     */
    private SparseArray<GiftItemHolder> singleRowHolders = new SparseArray<>();
    private SparseArray<GiftItemHolder> firstRowHolders = new SparseArray<>();
    private SparseArray<GiftItemHolder> secondRowHolders = new SparseArray<>();

    public GiftLayout(Context context) {
        super(context);

        initViews(context);
    }

    public GiftLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public GiftLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context) {
        // week_gift_layout is inflated as this view's children, and the three containers must
        // exist in it to be found below.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.week_gift_layout, this);

        bigGiftContainer = (LinearLayout) findViewById(R.id.big_gift_container);
        firstContainer = (LinearLayout) findViewById(R.id.first_container);
        secondContainer = (LinearLayout) findViewById(R.id.second_container);

        float pd = getResources().getDimension(R.dimen.LD1);
        // The second row's top gap is the LD1 dimension times the display scale; the cast requires
        // second_container's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) secondContainer.getLayoutParams();
        lp.setMargins(0, (int) (pd * GiftHelper.getDisplayScale()), 0, 0);
    }

    private void addGiftItemView(@NonNull SparseArray<GiftItemHolder> holderSet, @NonNull LinearLayout container, @LayoutRes int itemLayoutId, int position) {
        // Inflating without a root drops the item root's layout attributes; addView then gives the
        // item the container's default LinearLayout.LayoutParams, which bindGiftItem later casts
        // and edits.
        View itemView = inflater.inflate(itemLayoutId, null);
        GiftItemHolder holder = new GiftItemHolder();
        holder.itemContainer = (LinearLayout) itemView.findViewById(R.id.gift_item_container);
        holder.receivedBg = (TextView)itemView.findViewById(R.id.recieved_bg);
        holder.iconView = (MTGPAsyncImageView) itemView.findViewById(R.id.gift_icon);
        holder.textView = (TextView) itemView.findViewById(R.id.gift_txt);
        holder.numView = (TextView) itemView.findViewById(R.id.gift_num);
        holder.itemView = itemView;

        // The key is the slot position, 0 to slotCount-1. bindGiftList looks holders up by
        // position, so the keys must stay contiguous.
        holderSet.put(position, holder);
        container.addView(itemView);
        // Scaling runs after addView because the item's layout params only exist once it is
        // attached, so doing it earlier would leave them unscaled.
        GiftHelper.scaleViewTree(itemView, GiftHelper.getDisplayScale());
    }

    public void setGiftPackage(@NonNull GiftPackage pkg) {
        // Every item of the package becomes one gift. All of them share the same received flag,
        // set when the package count is 1, and none is highlighted. A null or empty item list
        // leaves the current views as they are.
        if (pkg.items != null && pkg.items.size() > 0) {
            List<GiftItem> gifts = new ArrayList<>();
            for (int i = 0; i < pkg.items.size(); i++) {
                String text = pkg.items.get(i).name + " x " + pkg.items.get(i).count;
                String iconUrl = pkg.items.get(i).iconUrl;
                boolean received = pkg.count == 1;
                GiftItem item = new GiftItem(text, iconUrl, received, i, false);
                gifts.add(item);
            }
            setInerGiftList(gifts);
        }
    }

    /**
     * Each package becomes one gift shown by its first item, so every package needs at least one
     * item; received means the package count is 1.
     */
    public void setGiftGroup(@NonNull GiftGroup group) {
        if (group.packages != null && group.packages.size() > 0) {
            List<GiftItem> gifts = new ArrayList<>();
            for (int i = 0; i < group.packages.size(); i++) {
                GiftPackage pkg = group.packages.get(i);
                String text = pkg.items.get(0).name + " x " + pkg.items.get(0).count;
                String iconUrl = pkg.items.get(0).iconUrl;
                boolean received = pkg.count == 1;
                // Highlight applies only when serverReceiveStatus is 0, to an unreceived package that comes
                // first or follows a received one. For example, counts [1,1,0,0] highlight index
                // 2, and counts [0,1,0] highlight indexes 0 and 2.
                boolean highlight = group.serverReceiveStatus == 0 && !received && (i == 0 || group.packages.get(i-1).count == 1);
                GiftItem item = new GiftItem(text, iconUrl, received, i, highlight);
                gifts.add(item);
            }
            setInerGiftList(gifts);
        }
    }

    /**
     * Picks the layout from the item count and binds into it; empty input keeps the previous
     * content.
     */
    private void setInerGiftList(List<GiftItem> newItems) {
        if (newItems == null || newItems.size() <= 0) {
            return;
        }

        int giftsNum = newItems.size();
        // Up to four gifts share the single row of four slots, and bindGiftList hides the slots
        // left over.
        if (giftsNum <= 4) {
            bigGiftContainer.setVisibility(View.VISIBLE);
            firstContainer.setVisibility(View.GONE);
            secondContainer.setVisibility(View.GONE);

            fillGiftItemViews(singleRowHolders, bigGiftContainer, R.layout.gift_login_list_item_layout, 4);
            bindGiftList(singleRowHolders, newItems);

        } else {
            bigGiftContainer.setVisibility(View.GONE);
            firstContainer.setVisibility(View.VISIBLE);
            secondContainer.setVisibility(View.VISIBLE);

            // The two rows have four and three slots. For 5 or 6 gifts the first row shows three
            // and the second the rest; for 7 the split is four and three. Any larger count makes
            // both rows visible without binding anything.
            fillGiftItemViews(firstRowHolders, firstContainer, R.layout.gift_week_login_list_item_layout, 4);
            fillGiftItemViews(secondRowHolders, secondContainer, R.layout.gift_week_login_list_item_layout, 3);

            if (giftsNum == 5 || giftsNum == 6) {
                bindGiftList(firstRowHolders, newItems.subList(0, 3));
                bindGiftList(secondRowHolders, newItems.subList(3, giftsNum));
            } else if (giftsNum == 7) {
                bindGiftList(firstRowHolders, newItems.subList(0, 4));
                bindGiftList(secondRowHolders, newItems.subList(4, giftsNum));
            }
        }
    }

    /**
     * Only adds the missing slots up to slotCount. Existing holders and their views are kept.
     */
    private void fillGiftItemViews(@NonNull SparseArray<GiftItemHolder> holderSet, @NonNull LinearLayout container, @LayoutRes int itemLayoutId, int slotCount) {
        // New slots start at the current size, since keys run from 0 to size-1; with 2 holders and
        // a slotCount of 4, slots 2 and 3 are added.
        int viewsNum = holderSet.size();
        if (viewsNum < slotCount) {
            for (int i = viewsNum; i < slotCount; i++) {
                addGiftItemView(holderSet, container, itemLayoutId, i);
            }
        }
    }

    private void bindGiftList(@NonNull SparseArray<GiftItemHolder> holderSet, @NonNull List<GiftItem> items) {
        // The loop walks every slot, not every item: slots past the item count are hidden and the
        // rest are shown and filled, so a reused row never keeps old items visible.
        for (int i = 0; i < holderSet.size(); i++) {
            GiftItemHolder holder = holderSet.get(i);
            if (i >= items.size()) {
                holder.itemView.setVisibility(View.GONE);
                continue;
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
            bindGiftItem(holderSet.get(i), items.get(i));
        }
    }

    private void bindGiftItem(GiftItemHolder holder, GiftItem info) {
        if (holder == null || info == null) {
            return;
        }
        // Background, received mark, icon and texts are all set on every bind because holders are
        // reused across gift lists.
        if (info.highlighted) {
            holder.itemContainer.setBackgroundResource(R.drawable.next_gift_receive_bg);
        } else {
            holder.itemContainer.setBackgroundResource(R.drawable.normal_page_bg);
        }
        if (info.received) {
            //如果已经领取，显示领取标记
            holder.receivedBg.setVisibility(View.VISIBLE);
        } else {
            //如果没有领取，隐藏领取标记
            holder.receivedBg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.iconUrl)) {
            holder.iconView.setImageUrl(info.iconUrl);
        } else {
            // Items without an icon URL show the bundled default icon.
            holder.iconView.setImageResource(R.drawable.defalut_gift_icon);
        }
        holder.iconView.setForeground(null); //设置前景图片为null 显示图片原始状态
        holder.textView.setText(info.text);
        // The label is the item's 1-based position in the whole list, not in its row: with 7
        // gifts, the second row reads 5, 6, 7.
        holder.numView.setText(String.valueOf(info.index + 1));
        // The selected state follows the received flag, so state-based styling can mark claimed
        // slots.
        holder.numView.setSelected(info.received);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.itemView.getLayoutParams();
        int margin;
        // The margin depends on which layout setInerGiftList made visible, so visibility must be
        // set before binding: LD0 in the single row, LD1 in the two rows.
        if (bigGiftContainer.getVisibility() == View.VISIBLE) {
            margin = (int) getResources().getDimension(R.dimen.LD0);
        } else {
            margin = (int) getResources().getDimension(R.dimen.LD1);
        }
        lp.setMargins(margin, 0, margin, 0);
    }

    /**
     * Caches one slot's child views so that rebinding needs no repeated view lookups.
     */
    private static class GiftItemHolder {
        LinearLayout itemContainer;
        TextView receivedBg;
        MTGPAsyncImageView iconView;
        TextView textView;
        TextView numView;
        View itemView;
    }

    /**
     * Display data for one slot; index is the position in the source list and drives the number
     * label.
     */
    private static class GiftItem {
        String text;
        String iconUrl;
        boolean received;
        int index;
        boolean highlighted;

        GiftItem(String text, String iconUrl, boolean received, int index, boolean highlighted) {
            this.text = text;
            this.iconUrl = iconUrl;
            this.received = received;
            this.index = index;
            this.highlighted = highlighted;
        }
    }
}
