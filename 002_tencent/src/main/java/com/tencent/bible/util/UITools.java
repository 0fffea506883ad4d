/*
 * Android UI helpers: toasts that can be requested from any thread, dp-to-px conversion, and
 * queries for screen orientation, mode and size. A toast request checks its text, then either runs
 * on the main thread directly or is posted there through a main-looper Handler. makeAndShowToast
 * builds the toast with the application context supplied by TransformContext.
 */
package com.tencent.bible.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.transform.TransformGlobal;
import com.tencent.bible.utils.log.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class UITools {

    /**
     * Bound to the main looper when the class loads, so every posted runnable runs on the UI
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final AtomicInteger counter = new AtomicInteger(1);

    private UITools() {

    }

    public static void showToast(CharSequence toast) {
        showToastWithDuration(toast, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(int toastRes) {
        showToastResWithDuration(toastRes, Toast.LENGTH_SHORT);
    }

    public static void showToastResWithDuration(int toast, int duration) {
        // The resource is resolved on the calling thread, before any thread switch; an unknown id
        // throws from the resource lookup.
        CharSequence text = TransformContext.getContext().getText(toast);
        showToastWithDuration(text, duration);
    }

    public static void showToastWithDuration(final CharSequence toast, final int duration) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        // Toasts are built on the main thread; calls from any other thread are posted there with
        // the same text and duration.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeAndShowToast(toast, duration);
        } else {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    makeAndShowToast(toast, duration);
                }
            });
        }
    }

    private static void makeAndShowToast(CharSequence toast, int duration) {
        try {
            // Any failure while building or showing the toast is logged at debug level and
            // swallowed, so callers never see it.
            Toast t = Toast.makeText(TransformContext.getContext().getApplicationContext(), toast, duration);
            t.setText(toast);
            t.setDuration(duration);
            t.show();
        } catch (Throwable t) {
            LogUtil.d(UITools.class.getSimpleName(), t.getMessage(), t);
        }
    }

    public static final int dpToPx(float dp, Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28 px.
        return (int) (metrics.density * dp + 0.5f);
    }

    public static final int dpToPxFromApp(float dp) {
        return dpToPx(dp, TransformContext.getContext());
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * 1 when the game runs full screen (its UI flags hide the status bar), else 0.
     */
    public static int getScreenMode(Context context) {
        // Reads a global flag word; the context argument is not used.
        return (TransformGlobal.flags & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 ? 1 : 0;
    }

    /**
     * The display size in px, x = width and y = height for the current orientation.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

}
