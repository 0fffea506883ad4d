package com.tencent.mtgp.webview;

public final class BuildConfig {
}
