package com.tencent.mtgp.network;

public final class BuildConfig {
}
