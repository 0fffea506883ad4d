/*
 * Represents a GIF file by its path, reading only its bounds up front and creating a GifDrawable
 * from the file each time a drawable is requested. Size and recycled state come from the latest
 * GifDrawable, so they read as 0 and false before the first getDrawable.
 */
package com.tencent.bible.image.dependence.loader.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.tencent.bible.image.dependence.loader.cache.ImageEntry;
import com.tencent.bible.utils.DecodeUtils;

import pl.droidsonroids.gif.GifDrawable;

public class GifStreamImage extends Image {
	private final int byteSize;
	private final String path;
	private GifDrawable gifDrawable;
	private final int width;
	private final int height;

	public GifStreamImage(final String path, float sampleSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		try {
			// A failure to read the bounds is ignored, leaving whatever opts holds; estimateBytes
			// then gives 0 for non-positive sizes.
			DecodeUtils.readBounds(path, opts);
		} catch (Throwable e) {
		}
		this.path = path;
		this.width = scaleDimension(opts.outWidth, sampleSize);
		this.height = scaleDimension(opts.outHeight, sampleSize);
		this.byteSize = estimateBytes(opts.outWidth, opts.outHeight, sampleSize);
	}

	@Override
	public int getByteCount() {
		return (gifDrawable != null ? (int) gifDrawable.getAllocationByteCount() : 0);
	}

	@Override
	public boolean isRecycled() {
		return (gifDrawable != null ? gifDrawable.isRecycled() : false);
	}

	@Override
	public boolean isTrackable() {
		// ImageTracker skips any image that reports false here.
		return false;
	}

	@Override
	public Drawable getDrawable(Context context, ImageEntry key) {
		GifDrawable result = null;
		try {
			// Each call builds a new GifDrawable and replaces the stored one; on failure the stack
			// trace is printed, null is returned and the stored drawable stays as it was.
			gifDrawable = new GifDrawable(path);
			result = gifDrawable;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	private static int scaleDimension(int dim, float sampleSize) {
		sampleSize = (sampleSize < 1.0F ? 1.0F : sampleSize);
		// Rounds to the nearest integer after clamping sampleSize to at least 1, so dim 101 with
		// sampleSize 2 gives 51.
		return (int) (dim / sampleSize + 0.5F);
	}

	// 按ARGB_8888（每像素4字节）估算缩放后的内存大小
	private static int estimateBytes(int width, int height, float sampleSize) {
		sampleSize = (sampleSize < 1.0F ? 1.0F : sampleSize);
		int scaledWidth = (width > 0 ? (int) (width / sampleSize + 0.5F) : 0);
		int scaledHeight = (height > 0 ? (int) (height / sampleSize + 0.5F) : 0);
		// For example, 101 by 101 at sampleSize 2 scales to 51 by 51, giving 10404 bytes.
		return (scaledWidth > 0 && scaledHeight > 0 ? scaledWidth * scaledHeight * 4 : 0);
	}

}
