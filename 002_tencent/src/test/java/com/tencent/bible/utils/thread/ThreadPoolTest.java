package com.tencent.bible.utils.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolTest {

    private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());

    private Runnable mark(final String name) {
        return new Runnable() {
            @Override
            public void run() {
                ran.add(name + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@bg"));
            }
        };
    }

    @Test
    public void runOnUiThreadHopsFromBackgroundToMain() throws Exception {
        ThreadPool.runOnUiThread(mark("direct"));
        Thread bg = new Thread(new Runnable() {
            @Override
            public void run() {
                ThreadPool.runOnUiThread(mark("hopped"));
            }
        });
        bg.start();
        bg.join();
        assertEquals("[direct@main]", ran.toString());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[direct@main, hopped@main]", ran.toString());
    }

    @Test
    public void postDelayedRunsWhenTheLooperClockReachesItAndRemoveCallbacksDropsIt() {
        Runnable kill = mark("kill");
        ThreadPool.postDelayed(mark("late"), 60000L);
        ThreadPool.postDelayed(kill, 300000L);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59999));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("[late@main]", ran.toString());

        ThreadPool.removeCallbacks(kill);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals("[late@main]", ran.toString());
    }

    @Test
    public void submitTellsListenerDoneOrCancelled() throws Exception {
        ThreadPool pool = new ThreadPool("test", 1);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(2);
        FutureListener<String> listener = new FutureListener<String>() {
            @Override
            public void onFutureDone(Future<String> future) {
                ran.add("done:" + future.get());
                finished.countDown();
            }

            @Override
            public void onFutureCancel(Future<String> future) {
                ran.add("cancel");
                finished.countDown();
            }
        };
        Future<String> first = pool.submit(new ThreadPool.Job<String>() {
            @Override
            public String run(ThreadPool.JobContext jc) {
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return null;
                }
                return "first";
            }
        }, listener, ThreadPool.Priority.NORMAL);
        final boolean[] queuedRan = new boolean[1];
        Future<String> queued = pool.submit(new ThreadPool.Job<String>() {
            @Override
            public String run(ThreadPool.JobContext jc) {
                queuedRan[0] = true;
                return "queued";
            }
        }, listener, ThreadPool.Priority.NORMAL);

        queued.cancel();
        release.countDown();

        assertEquals("first", first.get());
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        assertEquals("[cancel, done:first]", ran.toString());
        assertTrue(queued.isCancelled() && queued.isDone());
        assertFalse(queuedRan[0]);
        assertSame(null, queued.get());
    }
}
