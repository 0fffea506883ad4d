/*
 * Turns an HTTP response into an AsyncHttpResult. handleResponse copies headers, length, content
 * type and charset into the result's content, asks the optional content handler whether to accept
 * the response, then buffers the whole body into a byte array. Rejected content is marked as a
 * content-type mismatch, and its body is still read so it can be logged. readBody checks the job
 * context between reads, so a cancelled job stops early with a canceled status. Subclasses can
 * change the starting buffer size by overriding getBufferSize.
 */
package com.tencent.bible.net.http;

import android.text.TextUtils;

import com.tencent.bible.net.http.request.AsyncHttpRequest;
import com.tencent.bible.utils.HexUtil;
import com.tencent.bible.utils.StringUtils;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.utils.thread.ThreadPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

public class DefaultResponseHandler implements AsyncResponseHandler {

    /**
     * Optional gate consulted by acceptContent; when it is null, every response is accepted.
     */
    private ContentHandler contentHandler;

    public DefaultResponseHandler() {
    }

    /**
     * Returns true only when the body was read into result. It returns false when the content is
     * rejected or when readBody gives null, which happens on cancellation (status set to canceled)
     * or when there is no response stream (status left unchanged).
     */
    @Override
    public boolean handleResponse(HttpResponseWrapper response, AsyncHttpResult result, AsyncHttpRequest request, ThreadPool.JobContext jc) throws IOException {
        long contentLength = response.getContentLength();
        // -1 means the wrapper does not know the length, so the raw header is parsed instead: a
        // header of "512" gives 512, and a non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        if (contentLength == -1) {
            String headerContentLen = response.getHeader("Content-Length");
            if (!TextUtils.isEmpty(headerContentLen)) {
                contentLength = Long.valueOf(headerContentLen);
            }
        }
        result.getContent().headers = response.getHeaders();
        result.getContent().contentLength = contentLength;
        result.getContent().contentType = response.getContentType();
        result.getContent().charset = response.getCharset();

        // Metadata is stored before this check, so a rejected result still carries its headers and
        // content type.
        if(!acceptContent(result, response)) {
            // 不接收此类content
            result.getStatus().fail(new AsyncHttpResult.ContentTypeMismatchDescription(result.getContent().contentType));
            logIllegalContent(response, result, jc);
            return false;
        }

        byte[] data = readBody(response, result, jc);
        if (data == null) {
            return false;
        } else {
            result.getContent().data = data;
            result.getContent().dataLength = data.length;
            return true;
        }
    }

    /**
     * Reads and logs the body of rejected content, but only when a content type is present; types
     * starting with "text" are decoded as UTF-8, and any other type is logged as hex.
     */
    void logIllegalContent(HttpResponseWrapper response, AsyncHttpResult result, ThreadPool.JobContext jc) throws IOException {
        String contentType = result.getContent().contentType;
        if (!TextUtils.isEmpty(contentType)) {
            contentType = contentType.trim();
            byte[] data = readBody(response, result, jc);
            String content = null;
            if (StringUtils.startsWith(contentType, "text")) {
                if (data != null) {
                    content = new String(data, Charset.forName("UTF-8"));
                }
            } else {
                content = HexUtil.toHexString(data);
            }
            LogUtil.e("ResponseHandler",
                    "Received illegal content [ contentType:" + contentType + ", content :" + content + "]");
        }
    }

    /**
     * Buffers the full body, sizing the first buffer from the wrapper's content length and
     * doubling it on overflow; the finally block closes the stream on normal completion,
     * cancellation and read errors.
     */
    byte[] readBody(HttpResponseWrapper response, AsyncHttpResult result, ThreadPool.JobContext jc) throws IOException {
        if (response == null) {
            return null;
        }
        InputStream in = response.getInputStream();
        if (in == null) {
            return null;
        }

        long contentLength = response.getContentLength();
        // The buffer is indexed by int, so lengths above Integer.MAX_VALUE are refused before any
        // reading.
        if (contentLength > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
        }
        // An unknown length (-1) starts at getBufferSize(); a known length is capped by it, so
        // 1000 starts at 1000 and 100000 starts at 4096.
        int initialBufferSize = contentLength < 0 ? getBufferSize() : (int) Math.min(contentLength, getBufferSize());

        ByteBuffer contentBuffer = ByteBuffer.allocate(initialBufferSize);
        try {
            byte[] tmp = new byte[4096];
            int l;
            while ((l = in.read(tmp)) != -1) {
                // Checked after each read, so the chunk just read and everything buffered so far
                // are dropped.
                if(jc.isCancelled()) {
                    result.getStatus().fail(new AsyncHttpResult.CanceledDescription());
                    return null;
                }
                // Example: capacity 4096 with 4000 bytes stored and a 4096-byte read leaves 96
                // free, so the new capacity is max(8192, 8096) = 8192; the max ensures one read
                // always fits.
                if (contentBuffer.remaining() < l) {
                    // grow the buffer when the body is longer than expected
                    ByteBuffer larger = ByteBuffer.allocate(Math.max(contentBuffer.capacity() * 2, contentBuffer.position() + l));
                    // flip limits the old buffer to the bytes written, so put copies only those.
                    contentBuffer.flip();
                    larger.put(contentBuffer);
                    contentBuffer = larger;
                }
                contentBuffer.put(tmp, 0, l);
            }
        } finally {
            in.close();
        }

        byte[] data = contentBuffer.array();
        // The backing array is returned as-is when exactly full; otherwise it is trimmed, so 600
        // bytes in a 1000-byte buffer give a 600-byte copy.
        return contentBuffer.position() == data.length ? data : Arrays.copyOf(data, contentBuffer.position());
    }

    /**
     * Starting capacity cap for readBody; the separate 4096-byte read chunk is not affected by
     * overriding this.
     */
    protected int getBufferSize() {
        return 4 * 1024;
    }

    private boolean acceptContent(AsyncHttpResult result, HttpResponseWrapper response) {
        return contentHandler != null ? contentHandler.handleContent(result, response) : true;
    }

    /**
     * Each call builds a new, empty result bound to the request URL.
     */
    @Override
    public AsyncHttpResult fetch(String requestUrl) {
        return new AsyncHttpResult(requestUrl);
    }
}
