package com.tencent.aurora.proto.launcher_proto;

/**
 * 插件下载模式
 */
public interface PLUGINDOWNLOADMODEL {
}
