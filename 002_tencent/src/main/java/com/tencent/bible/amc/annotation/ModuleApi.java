package com.tencent.bible.amc.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a member that other modules may call.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ModuleApi {
}
