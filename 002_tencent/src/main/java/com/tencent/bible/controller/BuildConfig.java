package com.tencent.bible.controller;

public final class BuildConfig {
}
