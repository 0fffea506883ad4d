package com.tencent.aurora.proto.launcher_proto;

/**
 * 包类型
 */
public interface PKGTYPE {
}
