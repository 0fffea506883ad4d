package com.tencent.bible.fp;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Wraps a Toast and drives its internal TN object by reflection, so showing and hiding are done by
 * hand and the hide delay comes from duration in seconds, not from the toast's own lengths.
 */
public class MiExToast {

    private Context context;

    private Toast toast;
    private LayoutInflater inflater;
    // seconds before the toast is hidden automatically; 0 or less keeps it shown
    private int duration = 2;
    private int animationRes = -1;
    private boolean showing = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Object toastTN;
    private Method showMethod;
    private Method hideMethod;
    WindowManager.LayoutParams layoutParams;

    public MiExToast(Context context) {
        this.context = context;
        if (toast == null) {
            toast = new Toast(this.context);
        }
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        hookToast();
    }

    public void setView(View view) {
        toast.setView(view);
    }

    public View getView() {
        return toast.getView();
    }

    public void show() {
        if (!showing) {
            updateNextView();
            try {
                // The SDK_INT > N check must match the one in hookToast that picked showMethod's
                // signature; otherwise invoke throws and the failure is only logged.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    showMethod.invoke(toastTN, (IBinder) null);
                } else {
                    showMethod.invoke(toastTN);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set even when invoke failed, so a failed show still blocks later show calls until
            // hide runs.
            showing = true;
            // Toast.LENGTH_SHORT is 0, so any duration of 1 or more schedules a hide. For example,
            // 2 posts the hide after 2000 ms.
            if (duration > Toast.LENGTH_SHORT) {
                handler.postDelayed(hideRunnable, duration * 1000);
            }
        }
    }

    public void hide() {
        if (showing) {
            try {
                hideMethod.invoke(toastTN);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showing = false;
        }
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    // Reaches into the toast's internal TN object to show/hide it manually and adjust its window params.
    private void hookToast() {
        try {
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);

            toastTN = tnField.get(toast);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                showMethod = toastTN.getClass().getMethod("show", IBinder.class);
            } else {
                showMethod = toastTN.getClass().getMethod("show");
            }
            hideMethod = toastTN.getClass().getMethod("hide");


            Field paramsField = toastTN.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            layoutParams = (WindowManager.LayoutParams) paramsField.get(toastTN);
            // This assignment replaces every flag the toast had set on its params rather than
            // adding one.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (animationRes != -1) {
                layoutParams.windowAnimations = animationRes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so gravity is still applied when the reflection fails.
        this.setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * TN displays mNextView. The toast's current view is copied into it before each show, so a
     * view set with setView after construction is the one that appears.
     */
    private void updateNextView() {
        try {
            toast.setView(getView());
            Field field = toastTN.getClass().getDeclaredField("mNextView");
            field.setAccessible(true);
            field.set(toastTN, toast.getView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGravity(int gravity) {
        setGravity(gravity, 0, 0);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void setWindowAnimations(int windowAnimations) {
        this.animationRes = windowAnimations;
        // layoutParams is null if hookToast failed; in that case the value is only stored.
        if (layoutParams != null) {
            layoutParams.windowAnimations = windowAnimations;
        }
    }
}
