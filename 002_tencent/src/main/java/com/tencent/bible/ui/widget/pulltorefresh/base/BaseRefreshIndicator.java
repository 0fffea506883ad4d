package com.tencent.bible.ui.widget.pulltorefresh.base;

/**
 * Where the pulled content stands: the current offset in pixels and the offset at which
 * a release starts a refresh.
 */
public class BaseRefreshIndicator {
    private int currentPos;
    private int offsetToRefresh;

    void setCurrentPos(int pos) {
        currentPos = pos;
    }

    void setOffsetToRefresh(int offset) {
        offsetToRefresh = offset;
    }

    public int getCurrentPosY() {
        return currentPos;
    }

    public boolean isOverOffsetToRefresh() {
        return offsetToRefresh > 0 && currentPos >= offsetToRefresh;
    }
}
