/*
 * A ViewController with no-op refresh and loadMore, usable wherever an IRefreshableUIController is
 * required.
 */
package com.tencent.bible.controller;

public class RefreshableViewController extends ViewController implements IRefreshableUIController {
    @Override
    public void refresh() {
    }

    @Override
    public void loadMore() {
    }
}
