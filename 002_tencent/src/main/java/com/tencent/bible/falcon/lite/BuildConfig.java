package com.tencent.bible.falcon.lite;

public final class BuildConfig {
}
