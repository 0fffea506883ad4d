package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Third-party login: accountType 1 QQ, 2 WeChat; loginData is the serialized
 * TOpenQQLoginInfo or TWeChatLoginInfo.
 */
public final class TThirdLoginInfo extends MessageNano {
    public int accountType;
    public byte[] loginData;

    public TThirdLoginInfo() {
        clear();
    }

    public TThirdLoginInfo clear() {
        accountType = 0;
        loginData = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (accountType != 0) {
            output.writeInt32(1, accountType);
        }
        if (loginData != null && loginData.length > 0) {
            output.writeBytes(2, loginData);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (accountType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, accountType);
        }
        if (loginData != null && loginData.length > 0) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, loginData);
        }
        return size;
    }

    @Override
    public TThirdLoginInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    accountType = input.readInt32();
                    break;
                case 18:
                    loginData = input.readBytes();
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
