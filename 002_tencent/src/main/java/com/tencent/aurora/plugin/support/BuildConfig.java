package com.tencent.aurora.plugin.support;

public final class BuildConfig {
}
