package com.tencent.aurora.proto.launcher_proto;

/**
 * 登录方式
 */
public interface LOGIN_TYPE {
}
