/*
 * Callback contract notified as a download task is added, started, paused, resumed, completed or
 * failed.
 */
package com.tencent.bible.net.download.multiplex.task;

public interface TaskObserver {

    void onAdded(Task task);
    void onStarted(Task task);
    void onPaused(Task task);
    void onResumed(Task task);
    void onCompleted(Task task);
    void onFailed(Task task);

}
