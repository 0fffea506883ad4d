package com.tencent.bible.image.dependence.loader.cache;

import android.graphics.Bitmap;

public abstract class ImageProcessor {
	/**
	 * Transform bitmap
	 * 
	 * @param source
	 *            Will not be <code>null</code>
	 * @return Transformed bitmap or the source bitmap
	 */
	public abstract Bitmap transform(Bitmap source);

	/**
	 * Get the cache key
	 * 
	 * @return Distinct cache key
	 */
	public abstract String getKey();

	/**
	 * Returns null only for null input. If transform returns null or the same bitmap, the source
	 * is returned and never recycled.
	 */
	final Bitmap process(Bitmap bitmap, boolean recycleSource) {
		Bitmap dest = null;
		if (bitmap == null) {
			dest = null;
		} else {
			dest = transform(bitmap);
			if (dest != null && dest != bitmap) {
				// The source is recycled only when a distinct result exists and the caller allows
				// it.
				if (recycleSource && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			} else {
				dest = bitmap;
			}
		}
		return dest;
	}

}
