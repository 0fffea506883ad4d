package com.tencent.mtgp.cache.db;

public final class BuildConfig {
}
