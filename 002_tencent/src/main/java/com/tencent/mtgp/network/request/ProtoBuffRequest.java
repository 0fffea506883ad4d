/*
 * Turns the request's protobuf message into bytes for sending, and decodes received bytes into the
 * response class before handing the message to parseMessage. A null message serializes to an empty
 * array. A decode failure is logged, and parseMessage then receives null.
 */
package com.tencent.mtgp.network.request;

import com.google.protobuf.nano.MessageNano;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.mtgp.proto.ProtoUtil;

public abstract class ProtoBuffRequest extends ProtocolRequest<byte[]> {

    public ProtoBuffRequest(int msgId) {
        super(msgId);
    }

    public byte[] buildBytes() {
        MessageNano message = buildMessage();
        byte[] buf;
        if (message != null) {
            buf = ProtoUtil.toByteArray(message);
        } else {
            buf = new byte[0];
        }
        return buf;
    }

    @Override
    public byte[] buildRequestData() {
        return buildBytes();
    }

    /**
     * 构建请求包
     */
    public abstract MessageNano buildMessage();

    public abstract Class<? extends MessageNano> getResponseClass();

    @Override
    public ProtocolResponse parseResponse(byte[] data) {

        MessageNano message = null;
        try {
            message = ProtoUtil.parseFrom(getResponseClass(), data);
        } catch (Exception e) {
            LogUtil.error("ProtocolRequest", "decode failed( " + getCmd() +")." + e.getMessage(), e);
        }
        // Unlike the default constructor, this starts with success false; nothing in these classes
        // sets it to true afterwards.
        ProtocolResponse response = new ProtocolResponse(false); // 标识为失败
        parseMessage(message, response);
        return response;
    }

    /**
     * Empty by default, so a subclass that does not override it returns code 0, which
     * notifyListener treats as success.
     */
    protected void parseMessage(MessageNano message, ProtocolResponse response) {

    }
}
