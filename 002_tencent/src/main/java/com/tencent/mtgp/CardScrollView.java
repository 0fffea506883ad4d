/*
 * Draws a thin indicator whose horizontal position follows the scroll of the card RecyclerView, by
 * scrolling its own parent. setScrollWidth sizes the bar to one page's share of the screen width
 * and computes the largest offset and the ratio between list scroll and bar movement. scrollToCard
 * then converts each list offset with that ratio and clamps it. Until setScrollWidth runs, both
 * ratio and maximum are 0, so the parent stays at offset 0.
 */
package com.tencent.mtgp;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.tools.CardHelper;

public class CardScrollView extends View {
    private float scrollFactor;
    private int maxScrollOffset;
    private Context context;
    private Scroller scroller;
    private int cardCount;
    private int screenWidth;

    public CardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new Scroller(context);
        readScreenWidth(context);
    }

    private void readScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        screenWidth = point.x;
    }

    /**
     * Example: screen width 1080 and LD5 20 give space 40; with 4 pages the bar is 260 wide and
     * the maximum offset is 780. With a panel width of 800, the list can scroll 3200 + 40 − 1080 =
     * 2160, so the ratio is 780 / 2160 ≈ 0.36.
     */
    public void setScrollWidth(int pageCount) {
        cardCount = pageCount;
        float space = context.getResources().getDimension(R.dimen.LD5) * 2;
        float width = CardHelper.getPanelSize(getContext())[0] * pageCount + space - screenWidth;
        maxScrollOffset = adjustLayoutWidth(pageCount, space);
        scrollFactor = computeScrollRatio(pageCount, width, maxScrollOffset);
    }

    private int adjustLayoutWidth(int pageCount, float space) {
        // Rounds to the nearest pixel by adding 0.5 before truncation. The bar is fixed at 2 px
        // high, and its width is one page's share.
        int totalWidth = (int) (screenWidth - space + 0.5f);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (int) (totalWidth * 1.0 / pageCount + 0.5);
        layoutParams.height = 2;
        setLayoutParams(layoutParams);
        return totalWidth - (int) (totalWidth * 1.0 / pageCount + 0.5);

    }

    private float computeScrollRatio(int pageCount, float width, int actualWidth) {
        // A single page gives ratio 0, so the bar never moves.
        return pageCount > 1 ? (actualWidth / width) : 0f;
    }

    public void removeCard() {
        // Dropping below one card hides the bar; otherwise it is resized for the smaller count.
        cardCount--;
        if (cardCount < 1) {
            setVisibility(GONE);
        } else {
            setScrollWidth(cardCount);
        }
    }

    public void scrollToCard(RecyclerView recyclerView) {
        if (recyclerView != null) {
            int xOffset = CardHelper.getScrollOffset(recyclerView);
            View parent = (View) getParent();
            if(parent != null) {
                int actualOffset = getCardOffset(xOffset);
                // The parent is scrolled by the negative offset, which shifts the bar rightward,
                // and never past maxScrollOffset.
                if (actualOffset >= maxScrollOffset) {
                    parent.scrollTo(-maxScrollOffset, 0);
                } else {
                    parent.scrollTo(-actualOffset, 0);
                }
            }
        }
    }

    private int getCardOffset(int offset) {
        // The LD5 margin is added before scaling, e.g. offset 0 with LD5 20 and ratio 0.36 gives
        // (0 + 20) × 0.36 + 0.5 ≈ 7.7, truncated to 7.
        return (int) ((offset + context.getResources().getDimension(R.dimen.LD5)) * scrollFactor + 0.5f);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {               // If still scrolling
            if (getParent() != null) {
                ((View) getParent()).scrollTo(scroller.getCurrX(), scroller.getCurrY());
            }

        }
        invalidate();
    }
}
