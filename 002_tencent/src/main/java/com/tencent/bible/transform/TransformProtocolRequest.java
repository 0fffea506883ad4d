/*
 * Base class for service requests. It passes TransformContext's stored Context and the command to
 * BibleProtocolRequest.
 */
package com.tencent.bible.transform;

import com.tencent.mtgp.network.request.BibleProtocolRequest;

/**
 * 服务请求应该继承此类
 */
public abstract class TransformProtocolRequest extends BibleProtocolRequest {
    public TransformProtocolRequest(int cmd) {
        super(TransformContext.getContext(), cmd);
    }
}
