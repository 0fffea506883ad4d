package com.tencent.mtgp.foundataion;

public final class BuildConfig {
}
