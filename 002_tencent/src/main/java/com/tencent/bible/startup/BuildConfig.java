package com.tencent.bible.startup;

public final class BuildConfig {

}
