package com.tencent.bible.webview.ui;

/**
 * The title bar of the screen showing a web page. Hosts without a title bar or dialog keep the
 * empty defaults.
 */
public interface IActionBarHelper {

    void setTitle(String title);

    default void hideTitleBar() {
    }

    default void finishDialog() {
    }
}
