/*
 * Wraps one non-null Bitmap as an Image that ImageTracker can track, records its dimensions in
 * MetaInfo once, and builds a BitmapImageDrawable for display.
 */
package com.tencent.bible.image.dependence.loader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tencent.bible.image.dependence.loader.cache.ImageEntry;
import com.tencent.bible.utils.AssertUtil;

public class BitmapImage extends Image {
	private final Bitmap bitmap;
	private final MetaInfo metaInfo = new MetaInfo();

	public BitmapImage(final Bitmap bitmap) {
		AssertUtil.assertTrue(bitmap != null);
		this.bitmap = bitmap;
		updateMetaInfo();
	}

	private void updateMetaInfo() {
		this.metaInfo.width = bitmap.getWidth();
		this.metaInfo.height = bitmap.getHeight();
	}

	@Override
	public int getByteCount() {
		// Reports row bytes times height, so 400-byte rows by 50 rows give 20000, and reports 0
		// once the bitmap is recycled.
		return (bitmap.isRecycled() ? 0 : bitmap.getRowBytes() * bitmap.getHeight());
	}

	@Override
	public boolean isRecycled() {
		return bitmap.isRecycled();
	}

	@Override
	public boolean isTrackable() {
		return true;
	}

	@Override
	public Drawable getDrawable(Context context, ImageEntry key) {
		int width = key.width;
		int height = key.height;
		// The requested width and height are passed on only when the image was subsampled;
		// otherwise -1 is passed for both.
		if (key.sampleSize <= 1) {
			width = -1;
			height = -1;
		}
		return new BitmapImageDrawable(context, this, width, height);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public MetaInfo getMetaInfo() {
		return this.metaInfo;
	}

}
