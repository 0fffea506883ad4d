package com.tencent.bible.net.http;

/**
 * Text content with its content type, readable only through getters.
 */
public class StringRequestBody extends RequestBody {

    private String contentType;
    private String content;

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }
}
