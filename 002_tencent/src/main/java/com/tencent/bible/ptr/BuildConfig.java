package com.tencent.bible.ptr;

public final class BuildConfig {
}
