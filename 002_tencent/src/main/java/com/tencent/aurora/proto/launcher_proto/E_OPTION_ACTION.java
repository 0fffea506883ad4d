package com.tencent.aurora.proto.launcher_proto;

/**
 * 选项action定义
 */
public interface E_OPTION_ACTION {
}
