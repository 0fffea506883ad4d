/*
 * Common contract for loaded images: byte count, recycled state, drawable creation from an
 * ImageEntry, and whether ImageTracker may track the image.
 */
package com.tencent.bible.image.dependence.loader.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tencent.bible.image.dependence.loader.cache.ImageEntry;

public abstract class Image {

	public abstract int getByteCount();

	public abstract boolean isRecycled();

	public abstract Drawable getDrawable(Context context, ImageEntry key);

	public abstract boolean isTrackable();

	public static class MetaInfo {
		public int width;
		public int height;

		MetaInfo() {
		}
	}
}
