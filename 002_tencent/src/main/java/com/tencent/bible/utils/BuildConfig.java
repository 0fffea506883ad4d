package com.tencent.bible.utils;

public final class BuildConfig {
}
