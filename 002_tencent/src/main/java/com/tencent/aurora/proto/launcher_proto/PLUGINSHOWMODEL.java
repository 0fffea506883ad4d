package com.tencent.aurora.proto.launcher_proto;

/**
 * 插件显示模式
 */
public interface PLUGINSHOWMODEL {
}
