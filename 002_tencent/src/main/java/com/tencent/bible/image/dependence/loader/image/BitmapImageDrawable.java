/*
 * Draws a BitmapImage's bitmap at the display density, falling back to 320 dpi when the metrics
 * report 0.
 */
package com.tencent.bible.image.dependence.loader.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

public class BitmapImageDrawable extends BitmapDrawable {
	/**
	 * Keeps the BitmapImage reachable while this drawable is, so ImageTracker does not recycle the
	 * bitmap it draws.
	 */
	private final BitmapImage image;

	public BitmapImageDrawable(Context context, BitmapImage image, int srcWidth, int srcHeight) {
		super(image.getBitmap());
		this.image = image;
		applyDensity(context);
	}

	private void applyDensity(Context context) {
		int density = context.getResources().getDisplayMetrics().densityDpi;
		density = (density == 0 ? 320 : density);
		setTargetDensity(density);
	}

}
