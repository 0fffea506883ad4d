package com.tencent.aurora.proto.launcher_proto;

/**
 * 礼包类型
 */
public interface EGiftGroupType {
}
