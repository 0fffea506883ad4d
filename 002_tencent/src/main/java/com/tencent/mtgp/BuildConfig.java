package com.tencent.mtgp;

public final class BuildConfig {
}
