/*
 * Watches free space on external storage, internal storage or both, and when space runs low starts
 * a background job that trims every registered FileCacheService. Calls are throttled by two
 * counters: a storage check runs on every fourth checkStorageMode call, and a clear job starts on
 * every third low-space finding, unless force is set. At most one clear job runs at a time. The
 * job asks the Collector for the services, trims each on the same storage side, then compares the
 * summed sizes against the summed capacities.
 */
package com.tencent.bible.cache.file;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import com.tencent.bible.cache.CacheManager;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.utils.thread.Future;
import com.tencent.bible.utils.thread.ThreadPool;

import java.io.File;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

public class FileStorageHandler {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context appContext;
    private Future clearTask;
    private final Collector collector;
    /**
     * Counts unforced checkStorageMode calls since the last real check; one counter serves all
     * modes.
     */
    private final AtomicInteger modeCallCount = new AtomicInteger(0);
    /**
     * Counts low-space findings since the last clear job was started.
     */
    private final AtomicInteger storageCheckCount = new AtomicInteger(0);

    public interface Collector {
        Collection<FileCacheService> getServices();
    }

    public enum Mode {
        EXTERNAL,
        INTERNAL,
        BOTH
    }

    public FileStorageHandler(Context context, Collector collector) {
        this.appContext = context.getApplicationContext();
        this.collector = collector;
    }

    public void checkStorage(Mode mode) {
        checkStorageMode(mode, false);
    }

    public void checkStorageMode(Mode mode, boolean force) {
        // With force false, the counter reads 0, 1 and 2 on the first three calls, which return
        // early; the fourth reads 3, runs the check and resets. With force true the counter is not
        // read but is still reset. A null mode returns without counting.
        if (mode != null && (force || this.modeCallCount.getAndIncrement() >= 3)) {
            this.modeCallCount.set(0);
            switch (mode) {
                case EXTERNAL:
                    checkStorageLocation(true, force);
                    return;
                case INTERNAL:
                    checkStorageLocation(false, force);
                    return;
                case BOTH:
                    checkStorageLocation(true, force);
                    checkStorageLocation(false, force);
                    return;
                default:
                    return;
            }
        }
    }

    private void checkStorageLocation(boolean external, boolean force) {
        // Internal storage is always checked; external storage only when CacheManager reports it
        // available.
        if (!external || CacheManager.isExternalStorageAvailable()) {
            StatFs statFs;
            File dataDirectory = external ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
            if (dataDirectory != null) {
                // Walk up to the nearest existing directory
                while (!dataDirectory.exists()) {
                    dataDirectory = dataDirectory.getParentFile();
                }
                statFs = new StatFs(dataDirectory.getAbsolutePath());
                // Both factors are cast to long before multiplying, since for example 4,000,000
                // blocks of 4096 bytes exceed the int range.
                long totalBytes = ((long) statFs.getBlockCount()) * ((long) statFs.getBlockSize());
                long availableBytes = ((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize());
                // Only the available space decides; totalBytes is passed on for the log line only.
                if (availableBytes < 10485760) {
                    handleLowStorage(totalBytes, availableBytes, external, force);
                }
            }
        }
    }

    private void handleLowStorage(long totalSize, long availableSize, boolean external, boolean force) {
        // Unforced findings start a clear job on the third report (counter values 0 and 1 are
        // skipped).
        if (force || this.storageCheckCount.getAndIncrement() >= 2) {
            this.storageCheckCount.set(0);
            startClearJob(totalSize, availableSize, external);
        }
    }

    protected void startClearJob(long totalSize, long availableSize, final boolean external) {
        LogUtil.d("FileStorageHandler", "low storage: totalSize=" + totalSize + ", availableSize=" + availableSize + ", external=" + external);
        synchronized (this) {
            // A request that arrives while a job is still running is dropped, not queued; the lock
            // keeps two threads from both submitting.
            if (this.clearTask == null || this.clearTask.isDone()) {
                final Context context = this.appContext;
                this.clearTask = ThreadPool.getInstance().submit(new ThreadPool.Job<Object>() {
                    @Override
                    public Object run(ThreadPool.JobContext jobContext) {
                        jobContext.setMode(1);
                        Collection<FileCacheService> services = FileStorageHandler.this.collector.getServices();
                        if (services != null) {
                            int totalCapacity = 0;
                            int totalSize = 0;
                            for (FileCacheService fileCacheService : services) {
                                int capacity = fileCacheService.getCapacity(external);
                                int size = fileCacheService.getSize(external);
                                // Sizes are read before clear, so the totals below describe the
                                // caches before trimming.
                                int remainCount = FileStorageHandler.this.calcRemainCount(capacity, size);
                                fileCacheService.clear(external, remainCount);
                                LogUtil.i("FileStorageHandler", "clear cache service:" + fileCacheService + ": remain=" + remainCount);
                                totalSize += size;
                                totalCapacity += capacity;
                            }
                            // A summed capacity of zero or less counts as a ratio of
                            // Float.MAX_VALUE, so releaseContext is skipped; for example, size 5
                            // over capacity 100 gives 0.05, which is below 0.1, so it is called.
                            if ((totalCapacity <= 0 ? Float.MAX_VALUE : ((float) totalSize) / totalCapacity) < 0.1f) {
                                FileStorageHandler.this.releaseContext(context);
                            }
                        }
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Keeps 5% of capacity when the cache is under 12% full, otherwise 10%: capacity 200 with size
     * 20 gives 0.1, so 10 remain; with size 100 it gives 0.5, so 20 remain. A capacity of zero or
     * less is returned as is.
     */
    private int calcRemainCount(int capacity, int size) {
        if (capacity > 0) {
            return (int) ((((float) size) / ((float) capacity) < 0.12f ? 0.05f : 0.1f) * ((float) capacity));
        }
        return capacity;
    }

    private void releaseContext(Context context) {
    }
}
