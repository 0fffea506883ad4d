package com.tencent.bible.utils.thread;

/**
 * Told on the pool thread when a submitted job ends.
 */
public interface FutureListener<T> {

    /** The job ran to its end (it may have been cancelled while running). */
    void onFutureDone(Future<T> future);

    /** The job was cancelled before it ran. */
    void onFutureCancel(Future<T> future);
}
