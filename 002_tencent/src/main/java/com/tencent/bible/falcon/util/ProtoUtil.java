package com.tencent.bible.falcon.util;

import com.google.protobuf.nano.MessageNano;

/**
 * Falcon's names for the nano message helpers of com.tencent.mtgp.proto.ProtoUtil; parsing gives null on bad bytes.
 */
public final class ProtoUtil {

    private ProtoUtil() {
    }

    public static <T extends MessageNano> T parseFrom(Class<T> clazz, byte[] data) {
        return com.tencent.mtgp.proto.ProtoUtil.parseFrom(clazz, data);
    }

    public static <T extends MessageNano> T parseFrom(Class<T> clazz, byte[] data, int off, int len) {
        return com.tencent.mtgp.proto.ProtoUtil.parseFromRange(clazz, data, off, len);
    }

    public static <T extends MessageNano> T parse(Class<T> clazz, byte[] data) {
        return parseFrom(clazz, data);
    }

    public static <T extends MessageNano> T decode(Class<T> clazz, byte[] data) {
        return parseFrom(clazz, data);
    }

    public static byte[] serialize(MessageNano message) {
        return toByteArray(message);
    }

    public static byte[] toByteArray(MessageNano message) {
        return com.tencent.mtgp.proto.ProtoUtil.toByteArray(message);
    }
}
