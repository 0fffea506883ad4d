/*
 * Encodes and decodes a user record of a 64-bit id and two strings as a protobuf nano message. All
 * three fields are written even at their defaults, so a cleared instance still produces six bytes,
 * two for each field. readFrom accepts the fields in any order and keeps the last value of each.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TBriefUserInfo extends MessageNano {
    /**
     * Encoded as a plain int64 varint, so a negative id takes ten value bytes plus its key.
     */
    public long userId;
    public String nickName;
    public String avatarUrl;

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
        return this.readFrom(input);
    }

    public TBriefUserInfo() {
        this.clear();
    }

    public TBriefUserInfo clear() {
        this.userId = 0L;
        this.nickName = "";
        this.avatarUrl = "";
        // -1 marks the cached size as stale so it is recomputed on demand.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws java.io.IOException {
        // userId is a long, so it uses writeInt64 here and computeInt64Size below; both must change
        // together if its type changes.
        output.writeInt64(1, this.userId);
        output.writeString(2, this.nickName);
        output.writeString(3, this.avatarUrl);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.userId);
        size += CodedOutputByteBufferNano.computeStringSize(2, this.nickName);
        size += CodedOutputByteBufferNano.computeStringSize(3, this.avatarUrl);
        return size;
    }

    /**
     * Reads until readTag returns 0 at the end of input. Unknown tags are handed to
     * WireFormatNano.parseUnknownField.
     */
    public TBriefUserInfo readFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                default: {
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
                }
                // Tag 8 is field 1 as a varint. Tags 18 and 26 are fields 2 and 3 in
                // length-delimited form (2 << 3 | 2 and 3 << 3 | 2).
                case 8: {
                    this.userId = input.readInt64();
                    continue;
                }
                case 18: {
                    this.nickName = input.readString();
                    continue;
                }
                case 26: {
                    this.avatarUrl = input.readString();
                    continue;
                }
            }
        }
    }
}
