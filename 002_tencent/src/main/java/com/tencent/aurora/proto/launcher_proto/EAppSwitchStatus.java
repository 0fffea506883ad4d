package com.tencent.aurora.proto.launcher_proto;

/**
 * App开关状态
 */
public interface EAppSwitchStatus {
}
