// Stand-in for com.weigan.loopview.LoopView (third-party wheel picker, served by no registry here), written from its callers.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. Dragging or flinging turns it; when it stops it snaps to the
 * nearest item, which becomes the selected one and is reported to the listener. A tap on a row
 * above or below the centre turns that row to the centre. The wheel wraps around unless
 * {@link #setNotLoop()} was called.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private static final int SNAP_MS = 200;
    private static final long FRAME_MS = 16;

    private final List<String> items = new ArrayList<String>();
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;

    private OnItemSelectedListener listener;
    private boolean loop = true;
    private float itemHeight;
    /** Distance turned, in pixels: item i sits at the centre when scrollOffset == i * itemHeight. */
    private float scrollOffset;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollOffset = clamp(scroller.getCurrY());
                invalidate();
                if (!scroller.isFinished()) {
                    handler.postDelayed(this, FRAME_MS);
                    return;
                }
            }
            if (!snapped()) {
                smoothScrollTo(Math.round(scrollOffset / itemHeight));
            } else {
                settle();
            }
        }
    };

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        minFling = conf.getScaledMinimumFlingVelocity();
        maxFling = conf.getScaledMaximumFlingVelocity();
        outerPaint.setColor(Color.GRAY);
        centerPaint.setColor(Color.BLACK);
        linePaint.setColor(Color.LTGRAY);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    /** Text size in sp; the row height follows it. */
    public void setTextSize(float size) {
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        float oldHeight = itemHeight;
        itemHeight = px * 2f;
        if (oldHeight > 0) {
            scrollOffset = scrollOffset / oldHeight * itemHeight;
        }
        requestLayout();
        invalidate();
    }

    public void setOuterTextColor(int color) {
        outerPaint.setColor(color);
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerPaint.setColor(color);
        linePaint.setColor(color);
        invalidate();
    }

    /** The wheel stops at the first and the last item instead of wrapping around. */
    public void setNotLoop() {
        loop = false;
        scrollOffset = clamp(scrollOffset);
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        setInitPosition(0);
    }

    /** Puts the item at the centre at once, without telling the listener. */
    public void setInitPosition(int position) {
        stop();
        int n = items.size();
        int index = n == 0 ? 0 : Math.max(0, Math.min(position, n - 1));
        scrollOffset = index * itemHeight;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.size();
        if (n == 0 || itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int first = (int) Math.floor(scrollOffset / itemHeight);
        int rows = (int) Math.ceil(getHeight() / itemHeight / 2) + 1;
        for (int i = first - rows; i <= first + rows; i++) {
            if (!loop && (i < 0 || i >= n)) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollOffset;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : outerPaint;
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(wrap(i)), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stop();
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollOffset = clamp(scrollOffset + lastY - event.getY());
                    invalidate();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                float velocity = velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocity) > minFling) {
                    fling(-velocity);
                } else if (dragging) {
                    smoothScrollTo(Math.round(scrollOffset / itemHeight));
                } else {
                    // A tap: the tapped row comes to the centre.
                    int rowsFromCenter = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    smoothScrollTo(Math.round(scrollOffset / itemHeight) + rowsFromCenter);
                }
                release();
                return true;
            case MotionEvent.ACTION_CANCEL:
                smoothScrollTo(Math.round(scrollOffset / itemHeight));
                release();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(frame);
    }

    private void fling(float velocity) {
        scroller.forceFinished(true);
        int min = loop ? Integer.MIN_VALUE / 2 : 0;
        int max = loop ? Integer.MAX_VALUE / 2 : (int) maxOffset();
        scroller.fling(0, Math.round(scrollOffset), 0, Math.round(velocity), 0, 0, min, max);
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    private void smoothScrollTo(int index) {
        if (!loop) {
            index = Math.max(0, Math.min(index, items.size() - 1));
        }
        int from = Math.round(scrollOffset);
        int to = Math.round(index * itemHeight);
        scrollOffset = from;
        scroller.forceFinished(true);
        scroller.startScroll(0, from, 0, to - from, SNAP_MS);
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    private boolean snapped() {
        float rest = scrollOffset - Math.round(scrollOffset / itemHeight) * itemHeight;
        return Math.abs(rest) < 1f;
    }

    private void settle() {
        int index = Math.round(scrollOffset / itemHeight);
        scrollOffset = index * itemHeight;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(wrap(index));
        }
    }

    private void stop() {
        scroller.forceFinished(true);
        handler.removeCallbacks(frame);
    }

    private void release() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private float maxOffset() {
        return Math.max(0, items.size() - 1) * itemHeight;
    }

    private float clamp(float offset) {
        return loop ? offset : Math.max(0, Math.min(offset, maxOffset()));
    }

    private int wrap(int index) {
        int n = items.size();
        return ((index % n) + n) % n;
    }
}
