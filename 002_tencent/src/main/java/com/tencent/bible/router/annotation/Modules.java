/*
 * Declares several module names for addressing, kept in class files but hidden from runtime
 * reflection.
 */
package com.tencent.bible.router.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Modules
{
    /**
     * 该值为模块名称，模块名称用于寻址
     */
    public String[] value();
}
