/*
 * Assertion helpers that throw AssertionError when a condition is false, whether or not JVM
 * assertions are enabled; a null message gives an error with no detail message.
 */
package com.tencent.bible.utils;

/**
 * Simple helper class for asserts.
 */
public class AssertUtil {

    private AssertUtil() {

    }

    public static void assertTrueWithMessage(String msg, boolean condition) {
        if (!condition) {
            failWithMessage(msg);
        }
    }

    public static void assertTrue(boolean condition) {
        assertTrueWithMessage(null, condition);
    }

    public static void failWithMessage(String message) {
        if (message == null) {
            throw new AssertionError();
        } else {
            throw new AssertionError(message);
        }
    }

}
