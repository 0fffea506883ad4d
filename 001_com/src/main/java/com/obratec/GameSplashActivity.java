package com.obratec;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Base splash screen: shows the app name on the subclass's background colour for a short time,
 * then hands over to the subclass through onSplashStop.
 */
public abstract class GameSplashActivity extends Activity {

    public static final long SPLASH_MILLIS = 1500;

    private final Runnable stop = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                onSplashStop();
            }
        }
    };

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(getBackgroundColor());
        TextView name = new TextView(this);
        name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        name.setTextColor(Color.WHITE);
        name.setTextSize(32);
        root.addView(name, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        new Handler(Looper.getMainLooper()).postDelayed(stop, SPLASH_MILLIS);
    }
}
