package com.tencent.bible.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /** Closes the stream, ignoring null and any error. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do for a stream that is done with
            }
        }
    }
}
