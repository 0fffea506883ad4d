package com.tencent.bible.utils.thread;

/**
 * The handle of a job submitted to a {@link ThreadPool}.
 */
public interface Future<T> {

    /** Cancels the job: a job not started yet never runs; a running one sees JobContext.isCancelled(). */
    void cancel();

    boolean isCancelled();

    boolean isDone();

    /** Waits until the job is done and returns its result (null for a job cancelled before it ran). */
    T get();

    /** Called once when the job is cancelled (at once if it already is). */
    void setCancelListener(CancelListener listener);

    interface CancelListener {
        void onCancel();
    }
}
