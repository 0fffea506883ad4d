package com.tencent.aurora.plugin.main;

public final class BuildConfig {
}
