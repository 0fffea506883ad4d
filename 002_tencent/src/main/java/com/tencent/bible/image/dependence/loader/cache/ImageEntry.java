/*
 * Holds the parameters of one image request and turns them into a string cache key, and that key
 * alone decides equals and hashCode. width and height are left out of the key: they start at -1
 * and are set later by applyOptions, so changing them never changes an entry's identity.
 */
package com.tencent.bible.image.dependence.loader.cache;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.tencent.bible.utils.AssertUtil;
import com.tencent.bible.utils.SecurityUtil;

import java.io.File;

/**
 * 图片请求的参数及其缓存key
 */
public final class ImageEntry {
	public final String source;
	public final int sampleSize;
	public final boolean flag;
	public final Bitmap.Config config;
	public final ImageProcessor processor;
	public final Rect region;
	public final int mode;
	public int width = -1;
	public int height = -1;
	private final String cacheKey;

	ImageEntry(String source, int sampleSize, boolean flag, int mode, Rect region, Bitmap.Config config, ImageProcessor processor) {
		AssertUtil.assertTrue(source != null);
		sampleSize = (sampleSize < 1 ? 1 : sampleSize);
		this.source = source;
		this.sampleSize = sampleSize;
		this.flag = flag;
		this.config = config;
		this.processor = processor;
		this.mode = mode;
		this.region = region;

		// Key parts are joined with '-': for a source "img" that names no existing file,
		// sampleSize 0 (raised to 1), flag false, mode 0, no region, ARGB_8888 config and no
		// processor, the key is "img-1-0-0-ARGB_8888".
		StringBuilder sb = new StringBuilder(source);
		// 对文件增加长度和修改时间作为缓存key标志
		File file = new File(source);
		// For an existing file, its length and modification time enter the key, so replacing the
		// file yields a new key rather than a stale cached image.
		if (file.exists()) {
			sb.append('-').append(file.length());
			sb.append('-').append(file.lastModified());
		}
		sb.append('-').append(sampleSize);
		sb.append('-').append(flag ? 1 : 0);
		sb.append('-').append(mode);
		if (region != null) {
			sb.append('-').append(region.flattenToString());
		}
		sb.append('-').append(config);
		// The processor's class name plus its getKey value keep entries with different transforms
		// apart.
		if (processor != null) {
			sb.append('-').append(processor.getClass().getName()).append('#').append(processor.getKey());
		}
		cacheKey = sb.toString();
	}

	final void applyOptions(final ImageCacheService.Options opts) {
		width = (opts == null ? -1 : opts.width);
		height = (opts == null ? -1 : opts.height);
	}

	final byte[] getKeyBytes() {
		return SecurityUtil.digest(cacheKey);
	}

	@Override
	public boolean equals(Object obj) {
		boolean eq = (obj != null && obj instanceof ImageEntry);
		if (eq) {
			ImageEntry entry = (ImageEntry) obj;
			eq = equalOrNull(cacheKey, entry.cacheKey);
		}
		return eq;
	}

	@Override
	public int hashCode() {
		return hashOrZero(cacheKey);
	}

	private static boolean equalOrNull(Object a, Object b) {
		return (a == null ? b == null : a.equals(b));
	}

	private static int hashOrZero(Object a) {
		return (a == null ? 0 : a.hashCode());
	}

}
