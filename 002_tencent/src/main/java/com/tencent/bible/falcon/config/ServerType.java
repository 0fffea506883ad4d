/*
 * Two server environments; fromValue maps 1 to TEST and every other number to WORK.
 */
package com.tencent.bible.falcon.config;

public enum ServerType {
	WORK(0), TEST(1);

	private int value;

	private ServerType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ServerType fromValue(int value) {
		return value == TEST.getValue() ? TEST : WORK;
	}
}
