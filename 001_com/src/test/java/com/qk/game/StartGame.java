package com.qk.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.tellenor.basketking.R;
import com.xj.gamesir.sdk.floatwindow.MyWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Start of 001: the manifest's launcher activity with its application, the consent dialog, "agree",
 * the main screen, and the gamepad window the game's scripts open. Writes target/start-001-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class StartGame {

    @Test
    public void start() throws Exception {
        SplashActivity splash = SplashTest.start().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = splash.getWindow().getDecorView();
        Bitmap shot = draw(screen, null);
        View box = dialog.getWindow().getDecorView();
        Canvas canvas = new Canvas(shot);
        canvas.translate((screen.getWidth() - box.getWidth()) / 2f, (screen.getHeight() - box.getHeight()) / 2f);
        box.draw(canvas);
        save(shot, "start-001-consent.png");

        dialog.findViewById(R.id.okbtn).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        save(draw(main.getWindow().getDecorView(), null), "start-001-main.png");

        MyWindowManager.createBigWindow(main);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract((WindowManager) main.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))).getViews();
        save(draw(windows.get(windows.size() - 1), Color.DKGRAY), "start-001-gamepad.png");
    }

    private static Bitmap draw(View v, Integer under) {
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().height, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        if (under != null) c.drawColor(under);
        v.draw(c);
        return b;
    }

    private static void save(Bitmap b, String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
