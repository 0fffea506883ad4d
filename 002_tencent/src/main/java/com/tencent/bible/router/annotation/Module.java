/*
 * Declares one module name used for addressing, kept in class files but not readable through
 * runtime reflection.
 */
package com.tencent.bible.router.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Module
{
    /**
     * 该值为模块名称，模块名称用于寻址。
     */
    public String value();

    /**
     * 该值为布尔类型，默认为true。
     * 需要使用模块名称做路由的Host
     */
    public boolean useModuleNameAsHost() default true;

}
