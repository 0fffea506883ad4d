/*
 * Caches images in memory in two LRU tiers under one key: strongCache holds them outright, while
 * softCache holds them only through soft references registered with referenceQueue. put fills each
 * enabled tier. get prefers the strong tier and falls back to the soft one. Both first purge soft
 * entries whose image the garbage collector has already cleared. get, put and clear lock on the
 * cache, so the queue and both tiers change together.
 */
package com.tencent.bible.image.dependence.loader.cache;

import com.tencent.bible.cache.common.ExtendLruCache;
import com.tencent.bible.image.dependence.loader.image.Image;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * 原始图片内存缓存，以cache key为key，最大限度保存，直到被回收
 */
class ImageCache<K> {

	private final ExtendLruCache<K, StrongEntry<K>> strongCache;
	private final ExtendLruCache<K, SoftEntry<K>> softCache;

	private ReferenceQueue<Image> referenceQueue = new ReferenceQueue<Image>();

	static final class StrongEntry<K> {
		final K key;
		final Image image;
		final int size;

		public StrongEntry(K key, Image image) {
			this.key = key;
			this.image = image;
			this.size = image.getByteCount();
		}

		public Image getImage() {
			return image;
		}
	}

	static final class SoftEntry<K> extends SoftReference<Image> {

		final K key;
		final int size;

		public SoftEntry(K key, Image image, ReferenceQueue<Image> q) {
			super(image, q);
			this.key = key;
			// The byte count is taken now because the referent may be cleared later, yet sizeOf
			// must still report the size the entry was added with.
			this.size = image.getByteCount();
		}

	}

	public ImageCache(int strongCapacity, int softCapacity) {
		// Capacities below 1 are raised to 1, and put skips any tier whose capacity is 1, so
		// passing 0 turns that tier off.
		strongCapacity = (strongCapacity < 1 ? 1 : strongCapacity);
		softCapacity = (softCapacity < 1 ? 1 : softCapacity);
		strongCache = new ExtendLruCache<K, StrongEntry<K>>(strongCapacity) {

			@Override
			protected int sizeOf(K key, StrongEntry<K> value) {
				return entrySize(key, value);
			}

			protected int entrySize(K key, StrongEntry<K> value) {
				return value.size;
			}

		};
		softCache = new ExtendLruCache<K, SoftEntry<K>>(softCapacity) {

			@Override
			protected int sizeOf(K key, SoftEntry<K> value) {
				return entrySize(key, value);
			}

			protected int entrySize(K key, SoftEntry<K> value) {
				return value.size;
			}

		};
	}

	public synchronized Image get(K key) {
		cleanupQueue();
		StrongEntry<K> strongEntry = strongCache.get(key);
		SoftEntry<K> softEntry = softCache.get(key);
		Image image = (strongEntry == null ? null : strongEntry.getImage());
		if (image == null) {
			// A soft hit can still yield null when the collector cleared the image after the last
			// purge.
			image = (softEntry == null ? null : softEntry.get());
		}
		return image;
	}

	public synchronized void put(K key, Image image) {
		cleanupQueue();
		if (image == null || image.isRecycled()) {
			return;
		}
		if (strongCache.maxSize() > 1) {
			strongCache.put(key, new StrongEntry<K>(key, image));
		}
		if (softCache.maxSize() > 1) {
			softCache.put(key, new SoftEntry<K>(key, image, referenceQueue));
		}
	}

	public synchronized void clear() {
		strongCache.evictAll();
		softCache.evictAll();
		referenceQueue = new ReferenceQueue<Image>();
	}

	/**
	 * Returns the larger configured capacity, not how much is currently stored.
	 */
	public int size() {
		return Math.max(strongCache.maxSize(), softCache.maxSize());
	}

	// 移除已被GC回收的软引用条目
	private void cleanupQueue() {
		// Only SoftEntry objects are registered with this queue, so the cast holds; each polled
		// entry's key is removed from softCache.
		SoftEntry<K> entry = (SoftEntry<K>) referenceQueue.poll();
		while (entry != null) {
			softCache.remove(entry.key);
			entry = (SoftEntry<K>) referenceQueue.poll();
		}
	}

	public interface Matcher<V> extends ExtendLruCache.Matcher<V> {
	}

}
