package com.tencent.aurora.proto.launcher_proto;

/**
 * 卡片类型
 */
public interface ECARDTYPE {
}
