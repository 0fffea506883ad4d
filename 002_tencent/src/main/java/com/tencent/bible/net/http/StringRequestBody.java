/*
 * Mutable pair of a string payload and its content type, both null until their setters are called.
 */
package com.tencent.bible.net.http;

/**
 * Text content with its content type.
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
