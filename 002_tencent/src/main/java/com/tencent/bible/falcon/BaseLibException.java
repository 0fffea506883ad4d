/*
 * Unchecked exception for this library, thrown for example by Global when its Context is read
 * before being set.
 */
package com.tencent.bible.falcon;

/**
 * 基本异常
 */
public class BaseLibException extends RuntimeException {

	private static final long serialVersionUID = 2945737496904114992L;

	/**
	 * 创建一个基本异常
	 */
	public BaseLibException() {
		super();
	}

	/**
	 * 创建一个带原因的异常
	 *
	 * @param detailMessage
	 *            异常原因
	 */
	public BaseLibException(String detailMessage) {
		super(detailMessage);
	}

}
