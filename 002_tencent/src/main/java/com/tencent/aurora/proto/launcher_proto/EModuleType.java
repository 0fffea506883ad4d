/*
 * An empty interface that declares no constants, methods or nested types.
 */
package com.tencent.aurora.proto.launcher_proto;

public interface EModuleType {
}
