package com.tencent.aurora.proto.launcher_proto;

/**
 * 内容块类型定义
 */
public interface ELauncherArticleBlockType {
}
