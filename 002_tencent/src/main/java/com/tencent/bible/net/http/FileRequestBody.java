/*
 * Request body that refers to a file on disk, together with its content type and a listener for
 * progress reports on sent bytes.
 */
package com.tencent.bible.net.http;

import java.io.File;

public class FileRequestBody extends RequestBody {

    private File file;
    private String contentType;
    private ProgressRequestListener progressListener;

    public ProgressRequestListener getProgressListener() {
        return progressListener;
    }

    public File getFile() {
        return file;
    }

    public String getContentType() {
        return contentType;
    }
}
