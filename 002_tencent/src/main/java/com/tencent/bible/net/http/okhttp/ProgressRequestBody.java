/*
 * Wraps an OkHttp request body so that every chunk written to the network sink is counted and
 * reported to a progress listener, while the content type and length come from the wrapped body.
 */
package com.tencent.bible.net.http.okhttp;

import com.tencent.bible.net.http.ProgressRequestListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;
    private final ProgressRequestListener listener;
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody delegate, ProgressRequestListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return this.delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        bufferedSink = Okio.buffer(wrapWithProgress(sink));
        this.delegate.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink, so the listener sees
        // the final total.
        bufferedSink.flush();
    }

    private Sink wrapWithProgress(Sink origin) {
        return new ForwardingSink(origin) {
            long bytesWritten = 0;
            long totalBytes = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is read from contentLength on the first write and re-read on each
                // write while it is still 0. For a 20000-byte body written as 8192, 8192 and 3616
                // bytes, the listener gets 8192/20000, 16384/20000, then 20000/20000.
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;
                listener.onProgress(bytesWritten, totalBytes);
            }
        };
    }
}
