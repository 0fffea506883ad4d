package com.tencent.aurora.proto.launcher_proto;

/**
 * Launcher展示类型
 */
public interface LAUNCHERSHOWTYPE {
}
