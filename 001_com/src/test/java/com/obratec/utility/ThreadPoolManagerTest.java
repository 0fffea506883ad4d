package com.obratec.utility;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManagerTest {

    @Test
    public void executeRunsTheTaskOnAPoolThread() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final Thread[] ran = new Thread[1];
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ran[0] = Thread.currentThread();
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), ran[0]);
    }
}
