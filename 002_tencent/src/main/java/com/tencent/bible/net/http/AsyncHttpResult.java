/*
 * Holds the outcome of one request for a URL: a mutable status, a content block filled by response
 * handlers, and failure descriptions with numeric kind codes. Status begins as failure, so a
 * result counts as failed until markSuccess is called. The client writes the HTTP code and failure
 * cause after each attempt.
 */
package com.tencent.bible.net.http;

import android.text.TextUtils;

import com.tencent.bible.utils.AssertUtil;

import java.util.Map;

public class AsyncHttpResult {

    private final String url;

    /**
     * Created once per result; callers change the status inside it and never replace it.
     */
    private final Status status = new Status();
    private final Process process = new Process();
    private final Content content = new Content();

    public AsyncHttpResult(String url) {
        // Fails the assertion on a null or empty URL.
        AssertUtil.assertTrue(!TextUtils.isEmpty(url));
        this.url = url;
    }

    public Status getStatus() {
        return this.status;
    }

    public Content getContent() {
        return this.content;
    }

    /**
     * Mutable outcome: markSuccess and fail switch state, and httpCode holds the last HTTP status
     * the client wrote.
     */
    public final static class Status {
        private FailDescription failure;
        // 1 表示成功，2 表示失败
        private int state = 2;

        public int httpCode;

        public boolean isSuccess() {
            return (state == 1);
        }

        public final void markSuccess() {
            this.state = 1;
        }

        /**
         * Replaces any earlier failure, so only the last attempt's cause is kept.
         */
        public final void fail(FailDescription failure) {
            this.state = 2;
            this.failure = failure;
        }

        public final boolean isFinished() {
            return (this.state == 3);
        }
    }

    public final static class Process {

        Process() {
        }

    }

    /**
     * Response data and metadata filled by response handlers; every field is public and starts at
     * its Java default.
     */
    public final static class Content {
        public String contentType;

        public long lastModified;
        public long size;
        public long contentLength;
        public int dataLength;

        public String charset;

        public boolean fromCache;

        public Map<String,String> headers;

        public Object data;

        Content() {
        }
    }

    /**
     * code gives the kind of failure; detail holds a message, an HTTP status or a Throwable,
     * depending on the subclass.
     */
    public static abstract class FailDescription {
        public int code;
        public Object detail;
        public FailDescription(int code, Object detail) {
            this.code = code;
            this.detail = detail;
        }
    }

    /**
     * 用户取消下载
     */
    public static class CanceledDescription extends FailDescription {
        public CanceledDescription() {
            super(8, "canceled");
        }
    }

    /**
     * 存储空间不足
     */
    public static class StorageFailDescription extends FailDescription {
        public StorageFailDescription() {
            super(2,"storage is not enough!");
        }
    }

    /**
     * http状态码不为200或206
     */
    public static class NetworkFailDescription extends FailDescription {
        public NetworkFailDescription(int code) {
            // Kind code 3 with the HTTP status as detail, or the client's fixed code when no
            // response arrived.
            super(3, code);
        }
    }

    /**
     * 发生网络异常
     */
    public static class NetworkExceptionDescription extends FailDescription {
        public NetworkExceptionDescription(Throwable error) {
            super(4, error);
        }
    }

    /**
     * 返回的内容未能正确解析
     */
    public static class ContentTypeMismatchDescription extends FailDescription {
        public ContentTypeMismatchDescription(String desc) {
            super(5,desc);
        }
    }

    /**
     * 无网络连接
     */
    public static class NetworkUnavailableDescription extends FailDescription {
        public NetworkUnavailableDescription() {
            super(6,"Network unavailable!");
        }
    }



}
