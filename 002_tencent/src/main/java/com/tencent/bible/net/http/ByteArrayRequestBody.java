/*
 * Request body holding a content type and raw bytes, exposed through getters only.
 */
package com.tencent.bible.net.http;

public class ByteArrayRequestBody extends RequestBody {

    private String contentType;

    private byte[] content;

    public String getContentType() {
        return this.contentType;
    }

    public byte[] getContent() {
        return this.content;
    }

}
