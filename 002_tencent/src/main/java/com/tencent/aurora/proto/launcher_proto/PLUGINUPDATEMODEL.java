package com.tencent.aurora.proto.launcher_proto;

/**
 * 插件更新模式
 */
public interface PLUGINUPDATEMODEL {
}
