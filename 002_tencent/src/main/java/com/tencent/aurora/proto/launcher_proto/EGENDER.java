package com.tencent.aurora.proto.launcher_proto;

/**
 * 性别信息定义
 */
public interface EGENDER {
}
