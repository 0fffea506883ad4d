/*
 * Request message holding a single 64-bit userId as field 1, encoded as a plain varint. The
 * constructor's clear() resets userId to 0 and drops any cached size.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TGetUserInfoReq extends MessageNano {
    public long userId;

    public TGetUserInfoReq() {
        clear();
    }

    public TGetUserInfoReq clear() {
        userId = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Always written, so userId 0 still costs 2 bytes. A negative id takes a 10-byte varint,
        // 11 bytes with its tag.
        output.writeInt64(1, userId);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        return size + CodedOutputByteBufferNano.computeInt64Size(1, userId);
    }

    @Override
    public TGetUserInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with wire type 0 (varint). A repeated occurrence overwrites the
                // earlier value.
                case 8:
                    userId = input.readInt64();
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
