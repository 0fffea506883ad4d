package com.tencent.bible.ui.widget.pulltorefresh.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.bible.ui.widget.pulltorefresh.listener.OnRefreshListener;

/**
 * Pull-down container: a header above a content view. Dragging the content down from its top
 * moves both; releasing past the header height starts a refresh, which setRefreshComplete ends.
 * Modes: 0 off, 1 pull-down, 2 load-more, 3 both.
 */
public abstract class BasePullToRefresh extends FrameLayout {
    public static final byte STATE_RESET = 1;
    public static final byte STATE_PREPARE = 2;
    public static final byte STATE_REFRESHING = 3;
    public static final byte STATE_COMPLETE = 4;

    private static final float RESISTANCE = 0.5f;

    protected int mode = 3;
    protected View contentView;
    protected BaseRefreshHeadView headerView;
    protected OnRefreshListener onRefreshListener;
    private final BaseRefreshIndicator indicator = new BaseRefreshIndicator();
    private byte state = STATE_RESET;
    private int durationToRefreshPosition = 300;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public BasePullToRefresh(Context ctx) {
        this(ctx, null);
    }

    public BasePullToRefresh(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public BasePullToRefresh(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        touchSlop = ViewConfiguration.get(ctx).getScaledTouchSlop();
        contentView = createContentView(ctx, attrs);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerView = createHeaderView(ctx);
        if (headerView != null) {
            addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        applyOffset(0);
    }

    protected abstract View createContentView(Context ctx, AttributeSet attrs);

    protected abstract BaseRefreshHeadView createHeaderView(Context ctx);

    public abstract View getRefreshableView();

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setDurtionToRefreshPostion(int durationMs) {
        this.durationToRefreshPosition = durationMs;
    }

    public boolean isPullDownAllowed() {
        return mode == 1 || mode == 3;
    }

    public boolean isLoadMoreAllowed() {
        return mode == 2 || mode == 3;
    }

    public boolean canLoadMore() {
        return isLoadMoreAllowed() && !isRefreshing();
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /**
     * Ends a refresh; the header shows the outcome and the content slides back to the top.
     */
    public void setRefreshComplete(boolean success) {
        if (state == STATE_REFRESHING) {
            setState(STATE_COMPLETE);
            if (headerView != null) {
                headerView.onRefreshComplete(this, success);
            }
        }
        animateTo(0);
    }

    private int refreshOffset() {
        int h = headerView != null ? headerView.getMeasuredHeight() : 0;
        if (h <= 0) {
            h = (int) (56 * getResources().getDisplayMetrics().density);
        }
        indicator.setOffsetToRefresh(h);
        return h;
    }

    private boolean canContentScrollUp() {
        View v = getRefreshableView();
        return v != null && v.canScrollVertically(-1);
    }

    private boolean startDragIfPulled(float y) {
        if (!dragging && isPullDownAllowed() && isEnabled() && state != STATE_REFRESHING
                && y - downY > touchSlop && !canContentScrollUp()) {
            dragging = true;
            lastY = y;
            if (animator != null) {
                animator.cancel();
            }
            if (state == STATE_RESET) {
                setState(STATE_PREPARE);
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDragIfPulled(e.getY());
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                lastY = downY;
                return isPullDownAllowed() || super.onTouchEvent(e);
            case MotionEvent.ACTION_MOVE:
                if (startDragIfPulled(e.getY())) {
                    float y = e.getY();
                    int pos = Math.max(0, (int) (indicator.getCurrentPosY() + (y - lastY) * RESISTANCE));
                    lastY = y;
                    movePos(pos, true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    private void onRelease() {
        int offset = refreshOffset();
        if (indicator.getCurrentPosY() >= offset) {
            setState(STATE_REFRESHING);
            animateTo(offset);
            if (headerView != null) {
                headerView.onRefreshBegin(this);
            }
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
        } else {
            animateTo(0);
        }
    }

    private void setState(byte state) {
        if (this.state != state) {
            this.state = state;
            if (headerView != null) {
                headerView.onStateChange(state, indicator);
            }
        }
    }

    private void movePos(int pos, boolean touching) {
        refreshOffset();
        applyOffset(pos);
        if (headerView != null) {
            headerView.onPositionChange(this, touching, state, indicator);
        }
        if (pos == 0 && !touching && state != STATE_REFRESHING && state != STATE_RESET) {
            setState(STATE_RESET);
            if (headerView != null) {
                headerView.onReset(this);
            }
        }
    }

    private void applyOffset(int pos) {
        indicator.setCurrentPos(pos);
        contentView.setTranslationY(pos);
        if (headerView != null) {
            int h = headerView.getMeasuredHeight();
            headerView.setTranslationY(pos - (h > 0 ? h : refreshOffset()));
        }
    }

    private void animateTo(final int target) {
        if (animator != null) {
            animator.cancel();
        }
        int from = indicator.getCurrentPosY();
        if (from == target) {
            movePos(target, false);
            return;
        }
        animator = ValueAnimator.ofInt(from, target);
        animator.setDuration(durationToRefreshPosition);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                movePos((Integer) a.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (indicator.getCurrentPosY() != target) {
                    movePos(target, false);
                }
            }
        });
        animator.start();
    }
}
