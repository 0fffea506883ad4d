/*
 * Contract that fills a result from a response's content and returns a boolean.
 */
package com.tencent.bible.net.http;

public interface ContentHandler {
    boolean handleContent(AsyncHttpResult result, HttpResponseWrapper responseWrapper);
}
