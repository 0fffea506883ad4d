/*
 * Reports a position change with the touching flag and the current and previous positions.
 */
package com.tencent.bible.ui.widget.pulltorefresh.listener;

public interface IUIPostionChangeListener {
    void onPositionChange(boolean touching, int currentPosition, int lastPosition);
}
