package com.tencent.bible.falcon.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * One background thread for falcon's short tasks; a task posted again or removed replaces its pending run.
 */
public final class CommonTaskThread {

    private static final CommonTaskThread INSTANCE = new CommonTaskThread();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Falcon.CommonTask");
            t.setDaemon(true);
            return t;
        }
    });

    private final Map<Runnable, ScheduledFuture<?>> tasks = new ConcurrentHashMap<Runnable, ScheduledFuture<?>>();

    private CommonTaskThread() {
    }

    public static CommonTaskThread getInstance() {
        return INSTANCE;
    }

    public void post(Runnable r) {
        postDelayed(r, 0);
    }

    public void postDelayed(final Runnable r, long delayMs) {
        executor.schedule(guard(r), Math.max(0, delayMs), TimeUnit.MILLISECONDS);
    }

    public void postTask(Runnable r) {
        postTaskDelayed(r, 0);
    }

    public void postTaskDelayed(final Runnable r, long delayMs) {
        removeTask(r);
        tasks.put(r, executor.schedule(new Runnable() {
            @Override
            public void run() {
                tasks.remove(r);
                guard(r).run();
            }
        }, Math.max(0, delayMs), TimeUnit.MILLISECONDS));
    }

    public void removeTask(Runnable r) {
        ScheduledFuture<?> f = tasks.remove(r);
        if (f != null) {
            f.cancel(false);
        }
    }

    private static Runnable guard(final Runnable r) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };
    }
}
