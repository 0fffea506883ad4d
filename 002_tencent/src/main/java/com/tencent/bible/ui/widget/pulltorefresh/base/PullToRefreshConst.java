/*
 * Groups two nested classes, Mode and State, neither of which declares any members.
 */
package com.tencent.bible.ui.widget.pulltorefresh.base;

public class PullToRefreshConst {
    public static final class Mode {
    }

    public static final class State {
    }
}
