/*
 * Lets the owner decide, per sequence number, how handleNetworkBroken treats a pending request.
 */
package com.tencent.bible.falcon.protocol;

public interface RequestManagerSink {
    boolean shouldRetain(int seq);
}
