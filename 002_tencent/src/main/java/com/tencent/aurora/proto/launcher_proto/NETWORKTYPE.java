package com.tencent.aurora.proto.launcher_proto;

/**
 * 网络类型
 */
public interface NETWORKTYPE {
}
