/*
 * Static store for values set at startup, the AppVersion and the Plugin, plus a weakly held
 * current Activity and a shared set of system UI flags. Startup calls init before other modules
 * read the version.
 */
package com.tencent.bible.transform;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tencent.bible.app.AppVersion;
import com.tencent.bible.saturn.plugin.Plugin;
import com.tencent.bible.utils.log.RLog;

import java.lang.ref.WeakReference;

/**
 * 用于跨{@link TransformContext}获取其他地方设置的全局参数
 */
public class TransformGlobal {
    private TransformGlobal() {}

    private static volatile Plugin plugin;
    private static volatile boolean hasPlugin;
    private static WeakReference<Activity> activityRef;
    private static AppVersion appVersion;

    /**
     * window flag设置
     */
    public static int flags = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | 
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |  // hide nav bar
            View.SYSTEM_UI_FLAG_FULLSCREEN |  // hide status bar
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    /**
     * 给TransformGlobal初始化
     */
    public static void init(Context context, AppVersion av, Plugin pl) {
        appVersion = av;
        plugin = pl;
        // hasPlugin records whether init received a non-null plugin.
        hasPlugin = plugin != null;

        RLog.i("TransformGlobal", "originalAppVersion" + appVersion);
    }

    /**
     * 获取设置的{@link Plugin}
     */
    public static Plugin getPlugin() {
        return plugin;
    }

    /**
     * 设置当前的activity
     * @param activity 若activity为空，则不设置
     */
    public static void setCurrentActivity(Activity activity) {
        if (activity != null) {
            // A weak reference lets the Activity be garbage-collected; after that, or if none was
            // ever set, getCurrentActivity returns null. Passing null keeps the previous activity.
            activityRef = new WeakReference<Activity>(activity);
        }
    }

    /**
     * 获取当前的Activity
     */
    public static Activity getCurrentActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * 获取原始的版本号
     */
    public static AppVersion getAppVersion() {
        return appVersion;
    }
}
