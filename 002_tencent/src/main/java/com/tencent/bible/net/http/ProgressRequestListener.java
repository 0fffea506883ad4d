/*
 * Callback told how many request-body bytes have been sent out of the total.
 */
package com.tencent.bible.net.http;

public interface ProgressRequestListener {

    void onProgress(long sentBytes, long totalBytes);
}
