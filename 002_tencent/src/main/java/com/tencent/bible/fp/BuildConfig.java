package com.tencent.bible.fp;

public final class BuildConfig {
}
