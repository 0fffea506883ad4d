/*
 * Unchecked exception carrying only a detail message, so throwing it needs no throws clause.
 */
package com.tencent.bible.image.dependence.loader.cache;

public class ImageDecodeException extends RuntimeException {

	public ImageDecodeException(String detailMessage) {
		super(detailMessage);
	}

}
