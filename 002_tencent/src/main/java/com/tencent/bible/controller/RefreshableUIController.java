/*
 * Adds no-op refresh and loadMore to UIController; subclasses override the ones they use.
 */
package com.tencent.bible.controller;

public abstract class RefreshableUIController<UI> extends UIController<UI> implements IRefreshableUIController {
    @Override
    public void refresh() {
    }

    @Override
    public void loadMore() {
    }
}
