package com.weigan.loopview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gift zone/role picker keeps the index the wheel reports when it comes to rest. */
@RunWith(RobolectricTestRunner.class)
public class LoopViewTest {
    private final List<Integer> reported = new ArrayList<Integer>();

    private LoopView wheel(int initial) {
        LoopView view = new LoopView(RuntimeEnvironment.getApplication());
        view.setTextSize(22);
        view.setItems(Arrays.asList("zone 1", "zone 2", "zone 3", "zone 4", "zone 5"));
        view.setInitPosition(initial);
        view.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                reported.add(index);
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 400, view.getMeasuredHeight());
        return view;
    }

    /** A slow drag upwards by the given number of rows, then the wheel settles. */
    private void dragUp(LoopView view, int rows) {
        float row = view.getMeasuredHeight() / 7f;
        float y = view.getMeasuredHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
        for (int i = 1; i <= 10; i++) {
            t += 200;
            view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y - row * rows * i / 10f, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 200, y - row * rows, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void dragSelectsTheRowAtTheCentreWrappingUnlessNotLoop() {
        LoopView looping = wheel(1);
        dragUp(looping, 2);
        dragUp(looping, 3);

        LoopView bounded = wheel(3);
        bounded.setNotLoop();
        dragUp(bounded, 3);
        assertEquals(Arrays.asList(3, 1, 4), reported);
    }
}
