/*
 * Encodes and decodes a one-field protobuf nano request that holds a nickname string as field 1.
 * The constructor runs clear(), which sets nickName to an empty string and cachedSize to -1. A
 * cachedSize of -1 marks the serialized size as not yet computed, so the next size query
 * recomputes it from computeSerializedSize, which must agree with what writeTo emits.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TGetUserInfoByNickNameReq extends MessageNano {
    public String nickName;

    public TGetUserInfoByNickNameReq() {
        clear();
    }

    public TGetUserInfoByNickNameReq clear() {
        nickName = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Written even when empty, so an empty nickName still costs 2 bytes: tag 10 and a zero
        // length byte.
        output.writeString(1, nickName);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        return size + CodedOutputByteBufferNano.computeStringSize(1, nickName);
    }

    @Override
    public TGetUserInfoByNickNameReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (length-delimited), that is (1 << 3) | 2.
                case 10:
                    nickName = input.readString();
                    break;
                default:
                    // parseUnknownField skips fields this class does not know and returns false
                    // only on an end-group tag, which ends the parse.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
