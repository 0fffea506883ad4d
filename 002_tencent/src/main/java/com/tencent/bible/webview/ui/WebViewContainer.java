package com.tencent.bible.webview.ui;

import android.content.Context;
import android.content.Intent;

/**
 * The screen that shows a web view: the JS plug-ins and the page logic reach it through this.
 */
public interface WebViewContainer {

    /** Opens the URL as a new page outside the current one. */
    void openBrowser(Context context, String url);

    void finish();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    IActionBarHelper getActionBarHelper();
}
