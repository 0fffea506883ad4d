package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * WeChat login data.
 */
public final class TWeChatLoginInfo extends MessageNano {
    public byte[] appId;
    public byte[] accessToken;
    public byte[] openId;

    public TWeChatLoginInfo() {
        clear();
    }

    public TWeChatLoginInfo clear() {
        appId = WireFormatNano.EMPTY_BYTES;
        accessToken = WireFormatNano.EMPTY_BYTES;
        openId = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (appId != null && appId.length > 0) {
            output.writeBytes(1, appId);
        }
        if (accessToken != null && accessToken.length > 0) {
            output.writeBytes(2, accessToken);
        }
        if (openId != null && openId.length > 0) {
            output.writeBytes(3, openId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (appId != null && appId.length > 0) {
            size += CodedOutputByteBufferNano.computeBytesSize(1, appId);
        }
        if (accessToken != null && accessToken.length > 0) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, accessToken);
        }
        if (openId != null && openId.length > 0) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, openId);
        }
        return size;
    }

    @Override
    public TWeChatLoginInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    appId = input.readBytes();
                    break;
                case 18:
                    accessToken = input.readBytes();
                    break;
                case 26:
                    openId = input.readBytes();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
