package com.tencent.bible.falcon.protocol;

/**
 * @class ProtocolConst
 * 协议常量
 *
 */

public interface ProtocolConst
{

}
