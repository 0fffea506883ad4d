package com.tencent.bible.ui.widget.phl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header row of the current section drawn at its top while the section
 * scrolls under it; the next section's header pushes it up. The adapter marks header rows by
 * implementing SectionedAdapter; with any other adapter this is a plain ListView.
 */
public class PinnedHeaderListView extends ListView {
    public interface SectionedAdapter {
        boolean isSectionHeader(int position);
    }

    private View pinnedView;
    private int pinnedPosition = -1;
    private boolean pinnedStale;

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        pinnedStale = true;
    }

    private ListAdapter getRowAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getRowAdapter();
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (!(adapter instanceof SectionedAdapter) || first < 0 || first >= adapter.getCount() || getChildCount() == 0) {
            return;
        }
        SectionedAdapter sections = (SectionedAdapter) adapter;
        int header = first;
        while (header >= 0 && !sections.isSectionHeader(header)) {
            header--;
        }
        // No section above, or the header row itself still sits at the top: nothing to pin.
        if (header < 0 || (header == first && getChildAt(0).getTop() >= 0)) {
            return;
        }
        if (header != pinnedPosition || pinnedView == null || pinnedStale) {
            pinnedView = adapter.getView(header, header == pinnedPosition ? pinnedView : null, this);
            pinnedPosition = header;
            pinnedStale = false;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
        int offset = 0;
        // The next section's header pushes the pinned one up.
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < adapter.getCount() && sections.isSectionHeader(position)) {
                offset = Math.min(0, getChildAt(i).getTop() - pinnedView.getMeasuredHeight());
                break;
            }
        }
        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
