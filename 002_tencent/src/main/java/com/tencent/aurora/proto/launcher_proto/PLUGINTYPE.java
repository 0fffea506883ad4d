package com.tencent.aurora.proto.launcher_proto;

/**
 * 插件类型
 */
public interface PLUGINTYPE {
}
