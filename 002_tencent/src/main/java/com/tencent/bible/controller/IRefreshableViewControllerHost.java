/*
 * A host that also supplies the index that decides which controllers load more.
 */
package com.tencent.bible.controller;

public interface IRefreshableViewControllerHost extends IViewControllerHost {
    int getRefreshIndex();
}
