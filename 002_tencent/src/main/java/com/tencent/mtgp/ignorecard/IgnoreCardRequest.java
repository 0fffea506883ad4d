package com.tencent.mtgp.ignorecard;

import com.google.protobuf.nano.MessageNano;
import com.tencent.aurora.proto.launcher_proto.THideCardReq;
import com.tencent.aurora.proto.launcher_proto.THideCardRsp;
import com.tencent.bible.transform.TransformProtocolRequest;

/**
 * Command 2103 request. The card id is sent in THideCardReq.cardId, and the reply is parsed as
 * THideCardRsp.
 */
public class IgnoreCardRequest extends TransformProtocolRequest {
    public int cardId;

    public IgnoreCardRequest(int cardId) {
        super(2103);
        this.cardId = cardId;
    }

    @Override
    protected MessageNano buildBody() {
        THideCardReq uReq = new THideCardReq();
        uReq.cardId = cardId;
        return uReq;
    }

    @Override
    protected Class<? extends MessageNano> getBodyResponseClass() {
        return THideCardRsp.class;
    }
}
