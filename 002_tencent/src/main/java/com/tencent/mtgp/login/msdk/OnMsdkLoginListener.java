/*
 * Marker interface with no methods for MSDK login callbacks.
 */
package com.tencent.mtgp.login.msdk;

public interface OnMsdkLoginListener {

}
