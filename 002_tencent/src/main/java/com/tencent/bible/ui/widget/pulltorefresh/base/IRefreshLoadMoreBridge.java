/*
 * Declares an empty interface with no methods.
 */
package com.tencent.bible.ui.widget.pulltorefresh.base;

public interface IRefreshLoadMoreBridge {
}
