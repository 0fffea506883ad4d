package com.tencent.bible.falcon;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
