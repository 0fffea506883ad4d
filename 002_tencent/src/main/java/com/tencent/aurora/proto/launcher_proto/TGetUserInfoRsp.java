/*
 * Response message that pairs an optional nested TUserInfo (field 1) with a success flag (field
 * 2). Both fields are left out on output at their defaults, null and false, so an all-default
 * response writes nothing of its own. mergeFrom restores those same defaults simply by not seeing
 * the fields, because the constructor has already run clear().
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TGetUserInfoRsp extends MessageNano {
    public TUserInfo userInfo;
    public boolean success;

    public TGetUserInfoRsp() {
        clear();
    }

    public TGetUserInfoRsp clear() {
        userInfo = null;
        success = false;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Null means absent: no tag or length is written, and decoding leaves the field null.
        if (userInfo != null) {
            output.writeMessage(1, userInfo);
        }
        // Only true is written. False equals the decoded default, so leaving it out loses nothing.
        if (success) {
            output.writeBool(2, success);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (userInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, userInfo);
        }
        // Uses the same condition as writeTo, so the cached size matches the written bytes.
        if (success) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, success);
        }
        return size;
    }

    @Override
    public TGetUserInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // A second field-1 record merges into the same TUserInfo rather than replacing
                    // it.
                    if (userInfo == null) {
                        userInfo = new TUserInfo();
                    }
                    input.readMessage(userInfo);
                    break;
                // Tag 16 is field 2 as a varint.
                case 16:
                    success = input.readBool();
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
