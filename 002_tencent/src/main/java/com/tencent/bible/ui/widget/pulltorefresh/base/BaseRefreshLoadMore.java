/*
 * Wraps a load-more list in a pull-to-refresh view and puts an empty-or-error placeholder behind
 * it. buildLayout, reached through createContentView, creates the subclass's load-more view, links
 * it back to this view and stacks a ViewStub under the list's content view in one FrameLayout.
 * Each refresh completion stores its success flag and calls updateEmptyViewState. When the
 * placeholder is enabled and the subclass reports no data, that method inflates, sizes and labels
 * the placeholder and hides the list; otherwise it shows the list. Mode changes toggle the footer
 * on a posted task, and load-more settings and the refresh listener go straight to loadMoreView.
 */
package com.tencent.bible.ui.widget.pulltorefresh.base;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.bible.ptr.R;
import com.tencent.bible.ui.widget.pulltorefresh.DefaultRefreshHeader;
import com.tencent.bible.ui.widget.pulltorefresh.EmptyView;
import com.tencent.bible.ui.widget.pulltorefresh.listener.OnRefreshListener;

/**
 * V is the load-more implementation made by createLoadMoreView; its content view is the list that
 * getRefreshableView returns.
 */
public abstract class BaseRefreshLoadMore<V extends BaseLoadMore> extends BasePullToRefresh {
    /**
     * Layout given to the placeholder stub, read once from getDefEmptyViewResId in buildLayout.
     */
    private int emptyResId;
    /**
     * -1 means no icon override; any other value is applied to the placeholder in both the empty
     * and the error state.
     */
    private int emptyIconRes;
    /**
     * Result of the last refresh, kept so refreshEmptyView and setEmptyViewEnable can redraw the
     * placeholder without a new result; starting at true means the empty message, not the error
     * message, is used before any refresh completes.
     */
    private boolean lastRefreshSuccess;
    protected View emptyView;
    protected ViewStub emptyViewStub;
    protected V loadMoreView;
    /**
     * 0 means the height is measured from this view's visible rect the first time the placeholder
     * is shown; a positive value is used as a fixed pixel height.
     */
    protected int emptyViewHeight;
    protected String defaultErrorMessage;
    protected String defaultEmptyMessage;
    /**
     * Off by default, so the placeholder stays uninflated and the list stays visible until
     * setEmptyViewEnable(true) is called.
     */
    protected boolean emptyViewEnable;

    public BaseRefreshLoadMore(Context ctx) {
        this(ctx, null);
    }

    public BaseRefreshLoadMore(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public BaseRefreshLoadMore(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        this.emptyViewHeight = 0;
        this.emptyIconRes = -1;
        this.emptyViewEnable = false;
        this.lastRefreshSuccess = true;
    }

    @Override
    protected View createContentView(Context ctx, AttributeSet attrs) {
        return buildLayout(ctx, attrs);
    }


    /**
     * The load-more view must be created first because its content view is added below. Both
     * children fill the frame, and the stub is added first, so the list is drawn above it.
     */
    protected final FrameLayout buildLayout(Context ctx, AttributeSet attrs) {
        this.loadMoreView = createLoadMoreView(ctx, attrs);
        this.loadMoreView.setRefreshView(this);
        FrameLayout contentView = new FrameLayout(ctx, attrs);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.emptyViewStub = new ViewStub(ctx, attrs);
        this.emptyResId = this.getDefEmptyViewResId();
        this.emptyViewStub.setLayoutResource(this.emptyResId);
        contentView.addView(emptyViewStub, params);
        contentView.addView(this.loadMoreView.getContentView(), params);
        return contentView;
    }

    @Override
    protected BaseRefreshHeadView createHeaderView(Context ctx) {
        return new DefaultRefreshHeader(ctx);
    }

    /**
     * Returns the load-more view's content rather than the FrameLayout built in buildLayout.
     */
    @Override
    public ViewGroup getRefreshableView() {
        return this.loadMoreView.getContentView();
    }

    protected abstract V createLoadMoreView(Context context, AttributeSet attrs);

    /**
     * Goes through completeRefresh with null tips, so the placeholder is updated but no toast is
     * shown.
     */
    @Override
    public void setRefreshComplete(boolean success) {
        this.completeRefresh(success, null);
    }

    /**
     * tips may be null. It is toasted only when success is false and tips is non-empty.
     */
    public void completeRefresh(boolean success, String tips) {
        super.setRefreshComplete(success);
        this.updateEmptyViewState(success);
        if (!success && !TextUtils.isEmpty(tips)) {
            Toast.makeText(this.getContext(), tips, Toast.LENGTH_SHORT).show();
        }

    }

    public void completeRefreshWithLoadMore(boolean success, boolean hasMore, String errorTips) {
        this.completeRefreshInternal(success, hasMore, errorTips, true);
    }

    /**
     * Unlike completeRefresh, this also puts the load-more view into STATE_IDLE and passes hasMore
     * to it and to onLoadMoreStateChanged.
     */
    private void completeRefreshInternal(boolean success, boolean hasMore, String errorTips, boolean b1) {
        // The base refresh completes and the placeholder is redrawn before the load-more view is
        // set idle and given hasMore; the subclass hook runs last, after any toast.
        super.setRefreshComplete(success);
        this.updateEmptyViewState(success);
        this.loadMoreView.setState(BaseLoadMore.STATE_IDLE);
        this.loadMoreView.onRefreshComplete(hasMore);
        if (!success && !TextUtils.isEmpty(errorTips)) {
            Toast.makeText(this.getContext(), errorTips, Toast.LENGTH_SHORT).show();
        }

        this.onLoadMoreStateChanged(hasMore);
    }

    /**
     * Re-runs the placeholder logic with the stored last result instead of a new one.
     */
    protected void refreshEmptyView() {
        this.updateEmptyViewState(this.lastRefreshSuccess);
    }

    /**
     * There are three outcomes. If the placeholder is enabled and the data is empty, the
     * placeholder is shown and the list hidden. If it is enabled and there is data, any inflated
     * placeholder is hidden and the list shown. If it is disabled, the result is the same as
     * having data. The success flag is stored first even when the placeholder is disabled, so
     * enabling it later uses this result.
     */
    private void updateEmptyViewState(boolean refreshSuccess) {
        this.lastRefreshSuccess = refreshSuccess;
        if (this.emptyViewEnable) {
            if (this.isEmptyData()) {
                this.ensureEmptyView();
                // Measured once: a visible rect of 1080 by 1500 pixels caches 1500 for every later
                // call. If the measurement yields 0, the field stays 0 and the placeholder falls
                // back to MATCH_PARENT below.
                if (this.emptyViewHeight == 0) {
                    Rect visibleRect = new Rect();
                    this.getGlobalVisibleRect(visibleRect);
                    this.emptyViewHeight = visibleRect.height();
                }

                FrameLayout.LayoutParams params;
                if (this.emptyViewHeight == 0) {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.emptyViewHeight);
                }
                this.emptyView.setLayoutParams(params);
                // Success shows defaultEmptyMessage and failure shows defaultErrorMessage, both
                // filled by ensureEmptyView; a custom layout that is not an EmptyView only has its
                // size and visibility set.
                if (refreshSuccess) {
                    if (this.emptyView instanceof EmptyView) {
                        ((EmptyView) this.emptyView).setMessage(this.defaultEmptyMessage);
                        if (this.emptyIconRes != -1) {
                            ((EmptyView) this.emptyView).setIcon(this.emptyIconRes);
                        }
                    }
                } else if (this.emptyView instanceof EmptyView) {
                    ((EmptyView) this.emptyView).setMessage(this.defaultErrorMessage);
                    if (this.emptyIconRes != -1) {
                        ((EmptyView) this.emptyView).setIcon(this.emptyIconRes);
                    }
                }

                // The list is hidden so it cannot cover the empty view.
                this.emptyView.setVisibility(View.VISIBLE);
                this.loadMoreView.getContentView().setVisibility(View.GONE);
            } else {
                // emptyView is null until the first inflation, so there may be nothing to hide.
                if (this.emptyView != null) {
                    this.emptyView.setVisibility(View.GONE);
                }

                this.loadMoreView.getContentView().setVisibility(View.VISIBLE);
            }
        } else {
            if (this.emptyView != null) {
                this.emptyView.setVisibility(View.GONE);
            }

            this.loadMoreView.getContentView().setVisibility(View.VISIBLE);
        }

    }

    /**
     * The null check matters because a ViewStub can inflate only once; after that, emptyView holds
     * the inflated view. Default messages are loaded from resources only while still empty, so
     * messages set earlier through the setters are kept.
     */
    protected void ensureEmptyView() {
        if (this.emptyView == null) {
            this.emptyView = this.emptyViewStub.inflate();
        }

        if (TextUtils.isEmpty(this.defaultErrorMessage)) {
            this.defaultErrorMessage = this.getResources().getString(R.string.cube_default_error_msg);
        }

        if (TextUtils.isEmpty(this.defaultEmptyMessage)) {
            this.defaultEmptyMessage = this.getResources().getString(R.string.cube_views_load_more_loaded_empty);
        }

    }

    /**
     * Subclasses report whether the list has no items; when the placeholder is enabled, this alone
     * decides between the placeholder and the list.
     */
    protected abstract boolean isEmptyData();

    public void setDefaultErrorMessage(int string_msg) {
        this.setDefaultErrorMessage(this.getResources().getString(string_msg));
    }

    /**
     * An inflated EmptyView gets the new text at once, whichever message it is currently showing;
     * the stored value is used on the next failed refresh.
     */
    public void setDefaultErrorMessage(String string_msg) {
        if (this.emptyView instanceof EmptyView) {
            ((EmptyView) this.emptyView).setMessage(string_msg);
        }

        this.defaultErrorMessage = string_msg;
    }

    /**
     * Follows the same pattern for the message used after a successful refresh that returns no
     * data.
     */
    public void setDefaultEmptyMessage(String string_msg) {
        if (this.emptyView instanceof EmptyView) {
            ((EmptyView) this.emptyView).setMessage(string_msg);
        }

        this.defaultEmptyMessage = string_msg;
    }

    public void setDefaultEmptyMessage(int string_msg) {
        this.setDefaultEmptyMessage(this.getResources().getString(string_msg));
    }

    /**
     * One icon is shared by the empty and error states.
     */
    public void setDefaultEmptyIcon(int icon_res) {
        if (this.emptyView instanceof EmptyView) {
            ((EmptyView) this.emptyView).setIcon(icon_res);
        }

        this.emptyIconRes = icon_res;
    }

    /**
     * Does nothing when the flag is unchanged; otherwise redraws at once using the last refresh
     * result.
     */
    public void setEmptyViewEnable(boolean enable) {
        if (this.emptyViewEnable != enable) {
            this.emptyViewEnable = enable;
            this.updateEmptyViewState(this.lastRefreshSuccess);
        }

    }

    /**
     * Takes effect on the next placeholder update; setting 0 makes that update measure the visible
     * height again.
     */
    public void setEmptyViewHeight(int emptyViewHeight) {
        this.emptyViewHeight = emptyViewHeight;
    }

    protected abstract void showFooter();

    protected abstract void hideFooter();

    /**
     * Modes 0 and 1 never allow load-more; any other mode defers to the base class.
     */
    @Override
    public boolean isLoadMoreAllowed() {
        return this.mode != 0 && this.mode != 1 ? super.isLoadMoreAllowed() : false;
    }

    /**
     * No task is posted when the mode is unchanged. The footer change is posted, so it runs on a
     * later pass of the UI thread and reads mode at that time. After several quick changes, each
     * posted task applies the latest mode. Modes 2 and 3 show the footer; all others hide it.
     */
    @Override
    public void setMode(int mode) {
        if (mode != this.mode) {
            this.mode = mode;
            this.post(new Runnable() {
                public void run() {
                    if (BaseRefreshLoadMore.this.mode != 3 && BaseRefreshLoadMore.this.mode != 2) {
                        BaseRefreshLoadMore.this.hideFooter();
                    } else {
                        BaseRefreshLoadMore.this.showFooter();
                    }
                }
            });
        }

    }

    /**
     * The refresh base class and the load-more view get the same listener, so both refresh and
     * load-more events can reach it.
     */
    @Override
    public void setOnRefreshListener(OnRefreshListener refreshPageListener) {
        super.setOnRefreshListener(refreshPageListener);
        this.loadMoreView.setOnRefreshListener(refreshPageListener);
    }

    protected abstract void setLoadMoreView(BaseLoadMoreFooterView footerView);

    /**
     * This and the following setters forward to loadMoreView unchanged, so each needs buildLayout
     * to have created it first.
     */
    public void setLoadMoreFlags(boolean success, boolean hasMore) {
        this.loadMoreView.setLoadMoreResult(success, hasMore);
    }

    public void setLoadMoreEnable(boolean enalbe) {
        this.loadMoreView.setLoadMoreEnable(enalbe);
    }

    public void setNoMoreDataMsg(String msg) {
        this.loadMoreView.setNoMoreDataMsg(msg);
    }

    protected abstract void onLoadMoreStateChanged(boolean success);

    @Override
    public boolean canLoadMore() {
        return this.loadMoreView.canLoadMore();
    }

    /**
     * Returns the value captured in buildLayout, not a fresh call to getDefEmptyViewResId.
     */
    public int getEmptyResId() {
        return this.emptyResId;
    }

    /**
     * Override to supply another placeholder layout; it is read once, in buildLayout.
     */
    protected int getDefEmptyViewResId() {
        return R.layout.def_empty_layout;
    }

    public void setLoadMoreState(boolean isfull, int state) {
        this.loadMoreView.setLoadMoreState(isfull, state);
    }
}
