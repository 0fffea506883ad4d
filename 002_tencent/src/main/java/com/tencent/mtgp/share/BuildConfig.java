package com.tencent.mtgp.share;

public final class BuildConfig
{
}
