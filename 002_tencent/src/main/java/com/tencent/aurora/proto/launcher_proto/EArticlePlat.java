package com.tencent.aurora.proto.launcher_proto;

/**
 * 平台
 */
public interface EArticlePlat {
}
