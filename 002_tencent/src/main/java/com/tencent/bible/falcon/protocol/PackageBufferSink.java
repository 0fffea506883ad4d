/*
 * Receives whole packets from PackageBuffer, plus the head's acode (passed as seq) for partial
 * ones.
 */
package com.tencent.bible.falcon.protocol;

/**
 * @class PackageBufferSink
 * PackageBuffer解析完一个包后，通过该接口发送给监听者
 *
 */
public interface PackageBufferSink {
    boolean onPacketReceived(byte[] dataPacket);
    boolean onPacketFinished(int seq);
}
