/*
 * Empty interface in the protocol package with no constants or methods.
 */
package com.tencent.qt.protocol.pb;

public interface AuthTokenErrCode {
}
