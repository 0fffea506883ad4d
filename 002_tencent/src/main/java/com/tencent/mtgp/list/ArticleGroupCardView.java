/*
 * Renders an ArticleGroupCard as a fixed-size panel holding a vertical list of articles, where
 * each row shows a title, a publish time and an image, and a click opens the article url. The list
 * framework calls onCreateViewHolder and onBindViewHolder for view type 7, and these cast their
 * arguments and delegate to createViewHolder and bindViewHolder. Each panel holder owns an
 * ArticleItemAdapter, and binding a card replaces that adapter's items. Row text sizes, image size
 * and divider height are scaled through ListCardHelper and the orientation value from UITools.
 */
package com.tencent.mtgp.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.ui.widget.recyclerView.FriendlyRecyclerView;
import com.tencent.bible.ui.widget.recyclerView.FriendlyRecyclerViewAdapter;
import com.tencent.bible.util.DateUtil;
import com.tencent.bible.util.UITools;
import com.tencent.mtgp.app.base.widget.image.MTGPAsyncImageView;
import com.tencent.mtgp.base.BaseViewType;
import com.tencent.mtgp.base.IViewTypeContainer;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.report.IExposureableUI;
import com.tencent.mtgp.tools.CardHelper;

import java.util.List;

public class ArticleGroupCardView extends BaseViewType {

    private IExposureableUI exposureUI;

    public ArticleGroupCardView(IExposureableUI exposureUI) {
        this.exposureUI = exposureUI;
    }

    @Override
    public int getViewType() {
        return 7;
    }


    @Override
    public IViewTypeContainer parseCard(View view) {
        return parseArticleCard(view);
    }

    public ArticleGroupCard parseArticleCard(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, IViewTypeContainer container) {
        // The casts assume only holders made by createViewHolder and containers that are
        // ArticleGroupCards arrive here; anything else throws ClassCastException.
        bindViewHolder((ArticleGroupViewHolder) holder, position, (ArticleGroupCard) container);
    }

    public ArticleGroupViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_group_card_type_layout, parent, false);
        // size[0] becomes the width and size[1] the height, replacing the layout params that came
        // from the inflated layout.
        int[] size = CardHelper.getPanelSize(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(size[0], size[1]));
        return new ArticleGroupViewHolder(parent.getContext(), view);

    }

    public void bindViewHolder(final ArticleGroupViewHolder viewHolder, int position, ArticleGroupCard card) {
        // A card without articles clears whatever list the holder already shows.
        if (card != null && card.hasArticles()) {
            viewHolder.bindArticles(card.articles);
        } else {
            viewHolder.adapter.clear();
        }
    }

    /**
     * Adapter for the rows of one panel; it keeps the Context used to inflate rows, and its items
     * are filled by ArticleGroupViewHolder.bindArticles.
     */
    private static class ArticleItemAdapter extends FriendlyRecyclerViewAdapter<ArticleItemViewHolder, ArticleGroupCard.Article> {

        private Context context;

        ArticleItemAdapter(Context context) {
            super(context);
            this.context = context;

        }

        @Override
        public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.article_group_card_item_layout, parent, false);
            return new ArticleItemViewHolder(view);
        }

        @Override
        public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            ArticleGroupCard.Article article = getItem(position);
            // A null item or holder leaves the row untouched, so a recycled row keeps what it
            // showed before.
            if (article == null || viewHolder == null) {
                return;
            }
            ArticleItemViewHolder holder = (ArticleItemViewHolder) viewHolder;
            holder.titleView.setText(article.title);
            // The multiplication is done in long, so 1500000000 becomes 1500000000000 without
            // overflow.
            holder.publishTimeView.setText(DateUtil.formatTime(article.publishTime * 1000));
            holder.iconView.setAsyncImageUrl(article.imageUrl);
            // The first item has no divider above it
            if (position == 0) {
                // Both branches set visibility because holders are recycled: a holder that once
                // showed row 0 must get its divider back at a later position.
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Looks up the row views once and sizes them by ListCardHelper's screen scale.
     */
    private static class ArticleItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private MTGPAsyncImageView iconView;
        private TextView publishTimeView;
        private View dividerView;

        ArticleItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ListCardHelper.dpToPx(28.0F));
            iconView = (MTGPAsyncImageView) itemView.findViewById(R.id.icon);
            // With a scale of 1.5 the icon becomes 186 px square (124 × 1.5), the title 42 px and
            // the publish time 39 px.
            int d = ListCardHelper.dpToPx(124.0F);
            ViewGroup.LayoutParams lp = iconView.getLayoutParams();
            lp.width = d;
            lp.height = d;
            publishTimeView = (TextView) itemView.findViewById(R.id.publish_time);
            publishTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ListCardHelper.dpToPx(26.0F));
            dividerView = itemView.findViewById(R.id.divider);

            ViewGroup.LayoutParams lp2 = dividerView.getLayoutParams();

            // The divider height comes from dimension LD5 for orientation value 1 and from LD3 for
            // value 2; any other value keeps the height from the layout.
            int type = UITools.getOrientation(TransformContext.getContext());
            if (1 == type) {
                lp2.height = TransformContext.getContext().getResources().getDimensionPixelSize(R.dimen.LD5);
            } else if (2 == type) {
                lp2.height = TransformContext.getContext().getResources().getDimensionPixelSize(R.dimen.LD3);
            }
            this.itemView.setBackgroundResource(R.drawable.item_app_card_cornor_bg_selector);
        }
    }

    /**
     * Holder for one panel; it builds its own adapter, vertical layout manager and click listener
     * once at construction and reuses them for every later bind.
     */
    static class ArticleGroupViewHolder extends ViewHolder {
        @BindView(com.tencent.mtgp.webview.R.id.recyclerView)
        FriendlyRecyclerView refreshRecyclerView;
        private ArticleItemAdapter adapter;
        private LinearLayoutManager layoutManager;
        private FriendlyRecyclerView.OnItemClickListener itemClickListener = new FriendlyRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FriendlyRecyclerView recyclerView, View arg1, RecyclerView.ViewHolder arg2, int pos) {
                // pos goes straight to getItem, and a null item opens nothing.
                ArticleGroupCard.Article card = adapter.getItem(pos);
                if (card != null) {
                    CardHelper.openUrl(card.url, null, null,null);
                }

            }
        };

        ArticleGroupViewHolder(Context context, View view) {
            // refreshRecyclerView is filled by the generated
            // ArticleGroupCardView$ArticleGroupViewHolder$$ViewBinder, not in this constructor.
            super(view);
            adapter = new ArticleItemAdapter(context);
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            refreshRecyclerView.setLayoutManager(layoutManager);
            refreshRecyclerView.setAdapter(adapter);
            refreshRecyclerView.setOnItemClickListenner(itemClickListener);
        }

        void bindArticles(List<ArticleGroupCard.Article> articles) {
            // A null or empty list is ignored here, so the old rows stay; bindViewHolder clears
            // the adapter itself in that case.
            if (articles != null && articles.size() > 0) {
                adapter.clear();
                adapter.addItems(articles);
            }
        }
    }
}
