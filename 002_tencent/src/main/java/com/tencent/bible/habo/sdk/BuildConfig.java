package com.tencent.bible.habo.sdk;

public final class BuildConfig {
}
