package com.tencent.bible.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Job pool with priorities, plus the app's thread hops: main-thread runs (runOnUiThread,
 * postDelayed or runDelayed, removeCallbacks) and background runs (execute, executeDelayed).
 */
public class ThreadPool {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    public interface Job<T> {
        T run(JobContext jc);
    }

    public interface JobContext {
        boolean isCancelled();

        /** 1 = cpu-bound work, 2 = network work. */
        void setMode(int mode);
    }

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(new NamedFactory("bible-bg"));
    private static volatile ThreadPool instance;

    private final ThreadPoolExecutor executor;
    private final AtomicLong sequence = new AtomicLong();

    public ThreadPool(String name, int threads) {
        executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new NamedFactory(name));
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool("bible-pool", 4);
                }
            }
        }
        return instance;
    }

    public static ThreadPool getDefault() {
        return getInstance();
    }

    public <T> Future<T> submit(Job<T> job) {
        return submit(job, null, Priority.NORMAL);
    }

    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener, Priority priority) {
        Worker<T> worker = new Worker<T>(job, listener, priority == null ? Priority.NORMAL : priority,
                sequence.getAndIncrement());
        executor.execute(worker);
        return worker;
    }

    @Override
    public String toString() {
        return "ThreadPool[active=" + executor.getActiveCount() + ", queued=" + executor.getQueue().size() + "]";
    }

    /** Runs on the main thread: now when called there, else at the head of its queue. */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN_HANDLER.post(r);
        }
    }

    /** Runs on the main thread after delayMillis. */
    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN_HANDLER.postDelayed(r, delayMillis);
    }

    public static void runDelayed(Runnable r, long delayMillis) {
        postDelayed(r, delayMillis);
    }

    /** Drops a runnable given to postDelayed or runOnUiThread that has not run yet. */
    public static void removeCallbacks(Runnable r) {
        MAIN_HANDLER.removeCallbacks(r);
    }

    /** Runs on a background thread. */
    public static void execute(Runnable r) {
        BACKGROUND.execute(r);
    }

    /** Runs on a background thread after delayMillis (timed by the main looper). */
    public static void executeDelayed(final Runnable r, long delayMillis) {
        MAIN_HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(r);
            }
        }, delayMillis);
    }

    private static class Worker<T> implements Runnable, Future<T>, JobContext, Comparable<Worker<?>> {
        private final Job<T> job;
        private final FutureListener<T> listener;
        private final Priority priority;
        private final long seq;
        private CancelListener cancelListener;
        private boolean cancelled;
        private boolean started;
        private boolean done;
        private T result;
        private volatile int mode = 1;

        Worker(Job<T> job, FutureListener<T> listener, Priority priority, long seq) {
            this.job = job;
            this.listener = listener;
            this.priority = priority;
            this.seq = seq;
        }

        @Override
        public void run() {
            synchronized (this) {
                if (cancelled) {
                    return;
                }
                started = true;
            }
            T value = null;
            try {
                value = job.run(this);
            } finally {
                synchronized (this) {
                    result = value;
                    done = true;
                    notifyAll();
                }
                if (listener != null) {
                    listener.onFutureDone(this);
                }
            }
        }

        @Override
        public void cancel() {
            CancelListener l;
            boolean notStarted;
            synchronized (this) {
                if (cancelled || done) {
                    return;
                }
                cancelled = true;
                notStarted = !started;
                if (notStarted) {
                    done = true;
                    notifyAll();
                }
                l = cancelListener;
            }
            if (l != null) {
                l.onCancel();
            }
            if (notStarted && listener != null) {
                listener.onFutureCancel(this);
            }
        }

        @Override
        public synchronized boolean isCancelled() {
            return cancelled;
        }

        @Override
        public synchronized boolean isDone() {
            return done;
        }

        @Override
        public synchronized T get() {
            while (!done) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return result;
        }

        @Override
        public void setCancelListener(CancelListener l) {
            boolean now;
            synchronized (this) {
                cancelListener = l;
                now = cancelled;
            }
            if (now && l != null) {
                l.onCancel();
            }
        }

        @Override
        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public int compareTo(Worker<?> other) {
            if (priority != other.priority) {
                return other.priority.ordinal() - priority.ordinal();
            }
            return seq < other.seq ? -1 : (seq == other.seq ? 0 : 1);
        }
    }

    private static class NamedFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    }
}
