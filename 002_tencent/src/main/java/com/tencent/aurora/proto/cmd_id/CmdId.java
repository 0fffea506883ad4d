package com.tencent.aurora.proto.cmd_id;

/**
 * 消息CMD号
 */
public interface CmdId {
}
