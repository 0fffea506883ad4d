/*
 * Static holder for the Context set by Startup.setup, which requests and reporters read.
 */
package com.tencent.bible.transform;

import android.app.Application;
import android.content.Context;

/**
 * 提供中转插件Context
 */
public class TransformContext {
    private static Context context;
    private TransformContext() {}

    /**
     * 设置中转插件的Context
     */
    public static void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * 获取中转插件的Context
     */
    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        // Throws NullPointerException if called before setContext.
        return (Application)context.getApplicationContext();
    }
}
