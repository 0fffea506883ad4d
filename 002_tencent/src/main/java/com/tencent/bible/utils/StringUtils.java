package com.tencent.bible.utils;

import java.util.regex.Pattern;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/?#]+[^\\s]*$", Pattern.CASE_INSENSITIVE);

    /** The number in the text (trimmed), or defaultValue when it is null or no int. */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean startsWith(String text, String prefix) {
        return text != null && prefix != null && text.startsWith(prefix);
    }

    /** An http, https or ftp URL with a host. */
    public static boolean isUrl(String text) {
        return text != null && URL.matcher(text).matches();
    }
}
