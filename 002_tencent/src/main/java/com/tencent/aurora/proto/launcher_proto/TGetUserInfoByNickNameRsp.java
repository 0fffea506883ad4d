/*
 * Carries a lookup result: a found flag as field 1 and an optional nested TUserInfo as field 2.
 * writeTo and computeSerializedSize test userInfo for null in the same way, so the size the
 * library caches and uses for length prefixes matches the bytes written. mergeFrom reads tags
 * until readTag returns 0 at end of input, skipping unknown fields along the way.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TGetUserInfoByNickNameRsp extends MessageNano {
    public boolean found;
    public TUserInfo userInfo;

    public TGetUserInfoByNickNameRsp() {
        clear();
    }

    public TGetUserInfoByNickNameRsp clear() {
        found = false;
        userInfo = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // found is written even when false and costs 2 bytes: tag 8 and one value byte.
        output.writeBool(1, found);
        if (userInfo != null) {
            output.writeMessage(2, userInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeBoolSize(1, found);
        if (userInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, userInfo);
        }
        return size;
    }

    @Override
    public TGetUserInfoByNickNameRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    found = input.readBool();
                    break;
                // Tag 18 is field 2, length-delimited.
                case 18:
                    // A later field-2 record merges into the TUserInfo already held instead of
                    // replacing it, following protobuf merge rules.
                    if (userInfo == null) {
                        userInfo = new TUserInfo();
                    }
                    input.readMessage(userInfo);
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
