/*
 * Receives each finished request, routed by whether its response code is 0.
 */
package com.tencent.mtgp.network.request;

public interface ProtocolRequestListener {
    /**
     * 请求成功时回调
     */
    void onSuccess(int cmd, ProtocolRequest request, ProtocolResponse response);

    /**
     * 请求失败时回调
     */
    void onFailure(int cmd, ProtocolRequest request, ProtocolResponse response);
}
