/*
 * Adds load-more behavior to a RecyclerView held in innerView. InnerRecyclerView wraps each
 * adapter in HeaderAndFooterRecyclerViewAdapter, reports data changes to the owning BaseLoadMore,
 * and records a LayoutManagerType used to find the first and last visible positions. On each
 * scroll-state change, the listener added in initRecyclerView checks isLoadMoreTriggered. It then
 * checks whether the last visible position reaches the end, optionally preloadCount items early,
 * before calling startLoadMore. The footer is attached only by showNoMoreData, and two flags let
 * setAdapter put it back on a new wrapper.
 */
package com.tencent.bible.ui.widget.pulltorefresh.loadmoreview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.bible.ptr.R;
import com.tencent.bible.ui.widget.pulltorefresh.LoadMoreDefaultFooterView;
import com.tencent.bible.ui.widget.pulltorefresh.LoadMoreViewForHorizon;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMore;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMoreFooterView;
import com.tencent.bible.ui.widget.recyclerView.FriendlyRecyclerView;
import com.tencent.bible.ui.widget.recyclerView.HeaderAndFooterRecyclerViewAdapter;
import com.tencent.bible.ui.widget.recyclerView.RecyclerViewUtils;

public class LoadMoreRecyclerView extends BaseLoadMore {
    /**
     * Whether footerView is currently in the wrapper adapter.
     */
    private boolean footerAttached = false;
    /**
     * Whether the footer should be shown; unlike footerAttached, it survives an adapter swap, so
     * setAdapter can reattach the footer.
     */
    private boolean noMoreDataShown = false;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initRecyclerView(context);
    }

    @Override
    protected ViewGroup createInnerView(Context context, AttributeSet attrs, int defStyle) {
        return this.createRecyclerView(context, attrs, defStyle);
    }

    /**
     * Runs from the constructor and must set the container link, because
     * InnerRecyclerView.setAdapter reads it.
     */
    private void initRecyclerView(Context context) {
        ((InnerRecyclerView) this.innerView).setContainor(this);
        ((InnerRecyclerView) this.innerView).setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.footerView = this.createFooterView(context);
        // Default no-more-data text, applied to the footer when showNoMoreData attaches it.
        this.noMoreDataMsg = this.footerView.getResources().getString(R.string.cube_views_load_more_loaded_no_more);
        // Full width and content height suit a vertical list; a horizontal LinearLayoutManager
        // gets a different footer in setLayoutManager.
        this.footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((InnerRecyclerView) this.innerView).addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                View lastChildView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                recyclerView.getChildAdapterPosition(lastChildView);
                int lastPosition = ((LoadMoreRecyclerView.InnerRecyclerView) LoadMoreRecyclerView.this.innerView).getLastVisibleViewPostion();
                int layoutManagerVisibleItemCnt = layoutManager.getChildCount();
                int layoutManagerItemCnt = layoutManager.getItemCount();
                if (LoadMoreRecyclerView.this.isLoadMoreTriggered()) {
                    // Worked example with 50 items and preloadCount 5: preloading starts a load
                    // once the last visible position is 44 or more, and without preloading only at
                    // 49. A visible child count of 0 blocks loading, so an empty layout never
                    // triggers.
                    if (LoadMoreRecyclerView.this.preloadEnable) {
                        if (layoutManagerVisibleItemCnt > 0 && lastPosition >= layoutManagerItemCnt - 1 - LoadMoreRecyclerView.this.preloadCount) {
                            LoadMoreRecyclerView.this.startLoadMore(false);
                        }
                    } else if (layoutManagerVisibleItemCnt > 0 && lastPosition >= layoutManagerItemCnt - 1) {
                        LoadMoreRecyclerView.this.startLoadMore(false);
                    }
                }

            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Clears both flags, so a later setAdapter will not bring the footer back; the removal goes
     * through RecyclerViewUtils.
     */
    public void removeFooter() {
        this.noMoreDataShown = false;
        this.footerAttached = false;
        RecyclerViewUtils.removeFooterView((RecyclerView) this.innerView);
    }

    /**
     * noMoreDataShown is set even when attaching fails or the footer is already attached; style
     * and message are applied only right after a successful attach.
     */
    public void showNoMoreData() {
        this.noMoreDataShown = true;
        if (this.footerView != null && !this.footerAttached && RecyclerViewUtils.setFooterView((RecyclerView) this.innerView, this.footerView)) {
            this.footerAttached = true;
            this.footerView.setStyle(this.footerStyle);
            this.footerView.setNoMoreDataMsg(this.noMoreDataMsg);
        }

    }

    @Override
    public void setFooterView(BaseLoadMoreFooterView footerView) {
        // null is ignored; a new footer takes the current style and is reset by
        // updateFooterState(false).
        if (footerView != null) {
            this.footerView = footerView;
            this.footerView.setStyle(this.footerStyle);
            this.updateFooterState(false);
            if (this.footerAttached) {
                RecyclerViewUtils.removeFooterView((RecyclerView) this.innerView);
                this.showNoMoreData();
            }
        }

    }

    protected LoadMoreRecyclerView.InnerRecyclerView createRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        return new LoadMoreRecyclerView.InnerRecyclerView(context, attrs, defStyle, this);
    }

    @Override
    protected BaseLoadMoreFooterView createFooterView(Context context) {
        return new LoadMoreDefaultFooterView(context);
    }

    /**
     * The three layout-manager families InnerRecyclerView accepts; any other manager is rejected
     * in setLayoutManager.
     */
    public static enum LayoutManagerType {
        LinearLayout,
        StaggeredGridLayout,
        GridLayout;

        private LayoutManagerType() {
        }
    }

    public static class InnerRecyclerView extends FriendlyRecyclerView {
        private LayoutManagerType layoutManagerType;
        private LoadMoreRecyclerView container;
        private AdapterDataObserver adapterObserver;
        /**
         * Recreated on every setAdapter; getItemCount and getInnerAdapterItemCount read the
         * caller's adapter through it.
         */
        private HeaderAndFooterRecyclerViewAdapter wrapperAdapter = null;
        private BaseLoadMore loadMore;
        /**
         * Scratch array shared by the staggered-grid branches of both visible-position lookups.
         */
        private int[] lastPositions;

        public InnerRecyclerView(Context context, AttributeSet attrs, int defStyle, BaseLoadMore loadMore) {
            super(context, attrs, defStyle);
            this.loadMore = loadMore;
            this.adapterObserver = new AdapterDataObserver() {
                public void onChanged() {
                    super.onChanged();
                    if (InnerRecyclerView.this.loadMore != null) {
                        InnerRecyclerView.this.loadMore.onDataChanged();
                    }

                }
            };
        }

        /**
         * A null manager throws. When the footer is enabled, a horizontal LinearLayoutManager
         * swaps in a footer that is content width and full height.
         */
        public void setLayoutManager(LayoutManager layout) {
            if (layout == null) {
                throw new RuntimeException("LayoutManager can\'t be null!");
            } else {
                super.setLayoutManager(layout);
                if (layout instanceof LinearLayoutManager) {
                    this.layoutManagerType = LayoutManagerType.LinearLayout;
                    if (((LinearLayoutManager) layout).getOrientation() == LinearLayoutManager.HORIZONTAL && this.loadMore.isFooterEnabled()) {
                        BaseLoadMoreFooterView horizonFooter = new LoadMoreViewForHorizon(this.getContext());
                        horizonFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        this.loadMore.setFooterView(horizonFooter);
                    }
                } else if (layout instanceof GridLayoutManager) {
                    this.layoutManagerType = LayoutManagerType.GridLayout;
                } else {
                    if (!(layout instanceof StaggeredGridLayoutManager)) {
                        throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                    }

                    this.layoutManagerType = LayoutManagerType.StaggeredGridLayout;
                }

            }
        }

        /**
         * Returns -1 when no layout manager is set. The linear case takes the adapter position of
         * the last attached child. For a staggered grid whose spans report 10, 12 and 11, the
         * result is 12.
         */
        public int getLastVisibleViewPostion() {
            int lastPos = -1;
            RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
            if (layoutManager != null) {
                switch (this.layoutManagerType) {
                    case LinearLayout:
                        View lastChildView = this.getChildAt(this.getChildCount() - 1);
                        lastPos = this.getChildAdapterPosition(lastChildView);
                        break;
                    case GridLayout:
                        GridLayoutManager manager = (GridLayoutManager) layoutManager;
                        lastPos = manager.findLastVisibleItemPosition();
                        break;
                    case StaggeredGridLayout:
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // The array is sized on the first call and again when the span count
                        // changes, and the largest entry is returned.
                        if (this.lastPositions == null || this.lastPositions.length != staggeredGridLayoutManager.getSpanCount()) {
                            this.lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        }

                        staggeredGridLayoutManager.findLastVisibleItemPositions(this.lastPositions);
                        lastPos = this.maxValue(this.lastPositions);
                        break;
                    default:
                        lastPos = -1;
                }
            }

            return lastPos;
        }

        /**
         * Mirrors getLastVisibleViewPostion but takes the smallest valid first position, reusing
         * lastPositions as scratch space.
         */
        public int getFirstVisiblePostion() {
            int firstPos = -1;
            RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
            if (layoutManager != null) {
                switch (this.layoutManagerType) {
                    case LinearLayout:
                        View firstChildView = this.getChildAt(0);
                        firstPos = this.getChildAdapterPosition(firstChildView);
                        break;
                    case GridLayout:
                        GridLayoutManager manager = (GridLayoutManager) layoutManager;
                        firstPos = manager.findFirstVisibleItemPosition();
                        break;
                    case StaggeredGridLayout:
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        if (this.lastPositions == null || this.lastPositions.length != staggeredGridLayoutManager.getSpanCount()) {
                            this.lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        }

                        staggeredGridLayoutManager.findFirstVisibleItemPositions(this.lastPositions);
                        firstPos = this.minValue(this.lastPositions);
                        break;
                    default:
                        firstPos = -1;
                }
            }

            return firstPos;
        }

        /**
         * Expects at least one entry, since array[0] seeds the maximum.
         */
        private int maxValue(int[] array) {
            int max = array[0];

            for (int index = 0; index < array.length; ++index) {
                int value = array[index];
                max = value > max ? value : max;
            }

            return max;
        }

        /**
         * Skips negative entries such as RecyclerView.NO_POSITION: [-1, 4, 2] gives 2, and all
         * negatives give -1.
         */
        private int minValue(int[] array) {
            int min = -1;
            for (int value : array) {
                min = value >= 0 && (min < 0 || value < min) ? value : min;
            }
            return min;
        }

        /**
         * Counts only the adapter passed to setAdapter, read through the wrapper; 0 before any
         * adapter is set.
         */
        public int getInnerAdapterItemCount() {
            return this.wrapperAdapter != null && this.wrapperAdapter.getInnerAdapter() != null ? this.wrapperAdapter.getInnerAdapter().getItemCount() : 0;
        }

        /**
         * Each call builds a new wrapper and registers the observer on it, then onDataChanged
         * reports the new adapter at once. container must already be set by setContainor.
         */
        public void setAdapter(Adapter adapter) {
            this.wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
            try {
                this.wrapperAdapter.registerAdapterDataObserver(this.adapterObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.setAdapter(this.wrapperAdapter);
            if (this.loadMore != null) {
                this.loadMore.onDataChanged();
            }

            // The new wrapper holds no footer, so footerAttached is reset to let showNoMoreData
            // attach it again; otherwise removeFooter clears both flags.
            if (this.container.noMoreDataShown) {
                this.container.footerAttached = false;
                this.container.showNoMoreData();
            } else {
                this.container.removeFooter();
            }

        }

        public void setContainor(LoadMoreRecyclerView container) {
            this.container = container;
        }

        /**
         * Returns the same count as getInnerAdapterItemCount.
         */
        public int getItemCount() {
            return this.wrapperAdapter != null && this.wrapperAdapter.getInnerAdapter() != null ? this.wrapperAdapter.getInnerAdapter().getItemCount() : 0;
        }

        /**
         * Stops data-change reports while detached; failures are printed and ignored.
         */
        protected void onDetachedFromWindow() {
            if (this.wrapperAdapter != null) {
                try {
                    this.wrapperAdapter.unregisterAdapterDataObserver(this.adapterObserver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onDetachedFromWindow();
        }

        /**
         * Registers again after reattachment so data changes keep reaching the owner.
         */
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (this.wrapperAdapter != null) {
                try {
                    this.wrapperAdapter.registerAdapterDataObserver(this.adapterObserver);
                } catch (IllegalStateException e) {
                    // Already registered by setAdapter.
                }
            }
        }
    }
}
