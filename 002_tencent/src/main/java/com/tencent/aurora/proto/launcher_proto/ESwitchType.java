package com.tencent.aurora.proto.launcher_proto;

/**
 * 开关类型
 */
public interface ESwitchType {
}
