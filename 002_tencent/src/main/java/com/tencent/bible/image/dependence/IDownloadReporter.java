package com.tencent.bible.image.dependence;

import java.util.HashMap;

/**
 * Told about each image download: result code (0 success), timings in ms, attempts, bytes and the
 * view's report params.
 */
public interface IDownloadReporter {
    void reportDownload(String url, int resultCode, String errorMsg, long startWaitingTime, long requestFinishTime,
                        int executeCount, long lastRequestStartTime, long pictureLengthInByte, HashMap extParams);
}
