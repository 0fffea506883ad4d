package com.tencent.mtgp.login;

public final class BuildConfig {
}
