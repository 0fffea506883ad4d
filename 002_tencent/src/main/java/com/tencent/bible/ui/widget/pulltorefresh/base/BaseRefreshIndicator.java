package com.tencent.bible.ui.widget.pulltorefresh.base;

/**
 * Where the pulled content stands: the current and last offset in pixels and the offset at which
 * a release starts a refresh.
 */
public class BaseRefreshIndicator {
    private int currentPos;
    private int lastPos;
    private int offsetToRefresh;

    void setCurrentPos(int pos) {
        lastPos = currentPos;
        currentPos = pos;
    }

    void setOffsetToRefresh(int offset) {
        offsetToRefresh = offset;
    }

    public int getCurrentPosY() {
        return currentPos;
    }

    public int getLastPosY() {
        return lastPos;
    }

    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    public boolean isOverOffsetToRefresh() {
        return offsetToRefresh > 0 && currentPos >= offsetToRefresh;
    }

    /**
     * Pulled share of the refresh offset: 1 at the refresh point.
     */
    public float getCurrentPercent() {
        return offsetToRefresh > 0 ? currentPos * 1f / offsetToRefresh : 0f;
    }
}
