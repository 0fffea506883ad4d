/*
 * The contract that managers require; they fan refresh and loadMore out to controllers.
 */
package com.tencent.bible.controller;

public interface IRefreshableUIController {
    void loadMore();

    void refresh();
}
