package com.tencent.bible.webview.ui;

import android.webkit.DownloadListener;

/**
 * Told when a page link is a download rather than a page.
 */
public interface WebViewDownloadListener extends DownloadListener {
}
