package com.qk.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.obratec.GameSplashActivity;
import com.obratec.utility.AppConfig;
import com.tellenor.basketking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Starts the manifest's launcher activity and lets its splash run out. */
    static ActivityController<SplashActivity> start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameSplashActivity.SPLASH_MILLIS));
        return c;
    }

    @Test
    public void startShowsConsentAgreeOpensMainAndLaterStartSkipsIt() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertEquals("10000000000000000001", AppConfig.getInstance().getProductCode());

        SplashActivity splash = start().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView link = dialog.findViewById(R.id.Link);
        assertEquals(4, ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class).length);
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.findViewById(R.id.okbtn).performClick();
        assertEquals("1", SplashActivity.getObject(splash, "HJW_PermissionP_quick"));
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        ShadowDialog.reset();
        SplashActivity again = start().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeEndsTheProcessAndSavesNothing() {
        SplashActivity splash = start().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.nobtn).performClick();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(SplashActivity.getObject(splash, "HJW_PermissionP_quick"));
    }
}
