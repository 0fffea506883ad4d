/*
 * Carries the outcome of one load: the image on success or the throwable that stopped it; either
 * may stay null if never set.
 */
package com.tencent.bible.image.dependence.loader.cache;

import com.tencent.bible.image.dependence.loader.image.Image;

/**
 * 图像获取的结果，通过它获取整个加载流程的结果（成功和异常）
 * 
 */
public class ImageResult {
	private Image image;
	private Throwable error;

	public void setImage(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	public void setError(Throwable error) {
		this.error = error;
	}

	public Throwable getError() {
		return error;
	}
}
