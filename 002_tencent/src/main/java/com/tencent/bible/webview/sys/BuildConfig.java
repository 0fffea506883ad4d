package com.tencent.bible.webview.sys;

public final class BuildConfig {
}
