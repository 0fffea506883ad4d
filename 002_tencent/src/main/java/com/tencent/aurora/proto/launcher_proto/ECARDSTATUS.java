package com.tencent.aurora.proto.launcher_proto;

/**
 * 卡片状态
 */
public interface ECARDSTATUS {
}
