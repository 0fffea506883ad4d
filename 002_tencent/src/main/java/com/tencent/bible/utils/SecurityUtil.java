package com.tencent.bible.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of text, as bytes (cache keys) or as hex (file names).
 */
public class SecurityUtil {

    public static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String text) {
        return HexUtil.bytesToHex(digest(text));
    }
}
