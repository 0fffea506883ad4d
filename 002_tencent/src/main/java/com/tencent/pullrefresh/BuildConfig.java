package com.tencent.pullrefresh;

public final class BuildConfig {
}
