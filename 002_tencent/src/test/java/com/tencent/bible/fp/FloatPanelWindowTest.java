package com.tencent.bible.fp;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatPanelWindowTest {

    public static class TestPanel extends FloatPanel {
        int created, started, stopped, destroyed;

        public TestPanel(Context context) {
            super(context);
        }

        @Override
        protected void onCreate2() {
            super.onCreate2();
            created++;
            setContentView(new TextView(getContext()));
        }

        @Override
        protected void onStart2() {
            super.onStart2();
            started++;
        }

        @Override
        protected void onStop2() {
            super.onStop2();
            stopped++;
        }

        @Override
        protected void onDestroy2() {
            super.onDestroy2();
            destroyed++;
        }
    }

    /** A panel over its caller that is not cancelable (like a spinner over a card list). */
    public static class Overlay extends TestPanel {
        public Overlay(Context context) {
            super(context);
        }

        @Override
        public boolean isCancelable() {
            return false;
        }
    }

    private static TestPanel show(Activity activity, FloatPanelManager manager) {
        TestPanel panel = new TestPanel(activity);
        panel.setManager(manager);
        panel.postShow();
        return panel;
    }

    @Test
    public void showAddsWindowAndFinishRemovesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatPanelManager manager = FloatPanelManager.getManager(activity, "show" + System.nanoTime());

        TestPanel early = show(activity, manager);
        assertFalse("no WindowManager before attachActivity", early.isVisible());
        assertNull(early.getView2().getParent());

        manager.attachActivity(activity);
        TestPanel panel = show(activity, manager);
        assertTrue(panel.isVisible());
        assertNotNull("added to the activity's WindowManager", panel.getView2().getParent());
        assertEquals(1, panel.created);
        assertEquals(1, panel.started);

        // a touch outside the content closes a panel only once finishOnTouchOutside is on
        android.view.MotionEvent outside = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, -50, -50, 0);
        panel.getView2().dispatchTouchEvent(outside);
        assertTrue(panel.isVisible());
        panel.setFinishOnTouchOutside(true);
        panel.getView2().dispatchTouchEvent(outside);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(panel.getView2().getParent());
        assertFalse(panel.isVisible());
        assertEquals(1, panel.stopped);
        assertEquals(1, panel.destroyed);
    }

    @Test
    public void coveredPanelStopsOnceAndStartsAgainWhenUncovered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatPanelManager manager = FloatPanelManager.getManager(activity, "cover" + System.nanoTime());
        manager.attachActivity(activity);
        TestPanel caller = show(activity, manager);
        caller.startPanel(new FloatPanelIntent(activity, Overlay.class));
        FloatPanel overlay = manager.getTopPanel();
        assertTrue(overlay instanceof Overlay);
        assertEquals(1, caller.stopped);

        overlay.postFinish();
        assertSame(caller, manager.getTopPanel());
        assertEquals("started again when uncovered", 2, caller.started);
        caller.postFinish();
        assertEquals("stopped once per start", 2, caller.stopped);
    }

    @Test
    public void panelsFollowTheAttachedActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        FloatPanelManager manager = FloatPanelManager.getManager(activity, "watch" + System.nanoTime());
        manager.attachActivity(activity);
        TestPanel panel = show(activity, manager);
        View view = panel.getView2();

        controller.pause().stop();
        assertEquals(View.GONE, view.getVisibility());

        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(panel.isVisible());

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("finished with the activity", view.getParent());
        assertEquals(1, panel.destroyed);
        assertNull(manager.getWindowManager());
    }
}
