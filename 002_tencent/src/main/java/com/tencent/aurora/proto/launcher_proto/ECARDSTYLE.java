package com.tencent.aurora.proto.launcher_proto;

/**
 * 卡片样式
 */
public interface ECARDSTYLE {
}
