package com.tencent.aurora.proto.launcher_proto;

/**
 * 类型标志
 */
public interface ETYPEFLAG {
}
