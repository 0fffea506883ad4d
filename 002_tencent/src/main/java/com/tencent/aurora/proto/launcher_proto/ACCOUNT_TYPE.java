package com.tencent.aurora.proto.launcher_proto;

/**
 * 账户类型
 */
public interface ACCOUNT_TYPE {
}
