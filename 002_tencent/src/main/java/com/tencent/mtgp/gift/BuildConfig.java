package com.tencent.mtgp.gift;

public final class BuildConfig {
}
