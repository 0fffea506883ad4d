/*
 * Carries an authCode byte array and an appId string and converts them to and from the protobuf
 * nano wire format. authCode is written on every call and appId only when it is not empty.
 * computeSerializedSize follows the same rule, so its total matches the bytes written.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * 获取微信access token请求
 */
public final class TBodyGetWeChatAccessTokenReq extends MessageNano {

    public byte[] authCode;

    public String appId;

    public TBodyGetWeChatAccessTokenReq() {
        clear();
    }

    /*
     * 清空设置默认值
     */
    public TBodyGetWeChatAccessTokenReq clear() {
        this.authCode = WireFormatNano.EMPTY_BYTES;
        this.appId = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // An empty authCode still produces a tag byte and a zero length, 2 bytes in all.
        output.writeBytes(1, this.authCode);
        // appId must not be null, because equals is called on it here and in
        // computeSerializedSize.
        if (!this.appId.equals("")) {
            output.writeString(2, this.appId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeBytesSize(1, this.authCode);
        if (!this.appId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.appId);
        }
        return size;
    }

    public TBodyGetWeChatAccessTokenReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Tag 10 is field 1 and tag 18 is field 2, both length-delimited; each read
                    // replaces the field's previous value, and a field absent from the input keeps
                    // its value.
                    this.authCode = input.readBytes();
                    break;
                }
                case 18: {
                    this.appId = input.readString();
                    break;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * @param input input
     * @return this
     */
    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return parseFrom(input);
    }
}
