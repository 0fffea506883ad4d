/*
 * On Android API 10 and below, ties each tracked BitmapImage to a phantom reference so that its
 * bitmap is recycled after the image becomes unreachable. addTracker starts a daemon CleanupThread
 * on first use, counts the image's bytes, and forces garbage collection once the count passes
 * maxBytes. The thread waits on referenceQueue, recycles the held bitmap and drops the tracker
 * from the list. A single shared instance is created lazily from the first Context passed in.
 */
package com.tencent.bible.image.dependence.loader.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.tencent.bible.image.dependence.loader.image.BitmapImage;
import com.tencent.bible.image.dependence.loader.image.Image;
import com.tencent.bible.utils.log.LogUtil;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ImageTracker {
	private static volatile ImageTracker instance;

	/**
	 * Holds each tracker strongly, because a phantom reference that itself became unreachable
	 * would never be enqueued and its bitmap would never be recycled.
	 */
	private final List<TrackerRef> trackers = Collections.synchronizedList(new ArrayList<TrackerRef>());
	private final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<Object>();
	private Thread cleanupThread;

	private volatile boolean exiting = false;

	private int trackedBytes = 0;
	private final int maxBytes;

	private ImageTracker(Context context) {
		int ms = 16;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			ms = am.getMemoryClass();
		}
		ms = (ms <= 0 ? 16 : ms);
		// An eighth of the app's memory class, capped at 6 MB: a 24 MB class gives 3145728 bytes,
		// while a 64 MB class would give 8 MB and is capped to 6291456.
		maxBytes = min((int) (ms * 1024 * 1024 * 0.125F), 6 * 1024 * 1024);
	}

	public void track(Image image) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			addTracker(image);
		}
	}

	private synchronized void addTracker(Image image) {
		if (image == null || !image.isTrackable()) {
			return;
		}
		if (exiting) {
			throw new IllegalStateException("No new trackers can be added once exitWhenFinished() is called");
		}
		if (cleanupThread == null) {
			cleanupThread = new CleanupThread();
			cleanupThread.start();
		}
		// Bytes are counted for any trackable image, though only a BitmapImage gets a tracker
		// below.
		countBytes(image);
		TrackerRef tracker = null;
		if (image instanceof BitmapImage) {
			tracker = new BitmapTracker((BitmapImage) image, referenceQueue);
		}
		if (tracker != null) {
			trackers.add(tracker);
		}
	}

	// 累计跟踪的字节数，超过阈值时触发GC
	private synchronized void countBytes(Image image) {
		trackedBytes += image.getByteCount();
		if (trackedBytes >= maxBytes) {
			// The counter restarts at zero, so the next forced collection comes only after another
			// maxBytes of images.
			trackedBytes = 0;
			System.gc();
			System.gc();
		}
	}

	private static int min(int a, int b) {
		return (a < b ? a : b);
	}

	public static ImageTracker getInstance(Context context) {
		if (instance == null) {
			synchronized (ImageTracker.class) {
				if (instance == null) {
					instance = new ImageTracker(context);
				}
			}
		}
		return instance;
	}

	private abstract static class TrackerRef<V extends Image> extends PhantomReference<V> {

		public TrackerRef(V referent, ReferenceQueue<? super Image> q) {
			super(referent, q);
		}

		public abstract void release();

	}

	private static final class BitmapTracker extends TrackerRef<BitmapImage> {
		// A strong reference, so the bitmap is still reachable when the image is released.
		private Bitmap bitmap;

		public BitmapTracker(BitmapImage referent, ReferenceQueue<? super Image> q) {
			super(referent, q);
			// A phantom reference's get always returns null, so the bitmap is captured here while
			// the image is still reachable.
			bitmap = (referent == null ? null : referent.getBitmap());
		}

		@Override
		public void release() {
			Bitmap bitmap = this.bitmap;
			if (bitmap != null) {
				try {
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
				} catch (Throwable e) {
					LogUtil.w("ImageTracker", "fail to recycle " + bitmap);
				}
			}
			// Dropping the field makes a repeated release do nothing.
			this.bitmap = null;
		}
	}

	private class CleanupThread extends Thread {

		CleanupThread() {
			super("ImageTracker");
			this.setDaemon(true);
		}

		@Override
		@SuppressWarnings("unchecked")
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
			// The loop ends only once exiting is set and every tracker has been removed.
			while (!exiting || !trackers.isEmpty()) {
				TrackerRef tracker = null;
				try {
					// remove blocks until a tracked image is collected; if it throws, tracker
					// stays null and the loop waits again.
					tracker = (TrackerRef) referenceQueue.remove();
				} catch (Throwable e) {
					LogUtil.e("ImageTracker", "fail to poll tracker", e);
				}
				if (tracker != null) {
					tracker.clear();
					tracker.release();
					trackers.remove(tracker);
				}
			}
		}
	}

}
