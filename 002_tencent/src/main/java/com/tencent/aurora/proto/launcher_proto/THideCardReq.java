/*
 * Encodes a one-field request as protobuf. writeTo and computeSerializedSize both include field 1
 * unconditionally, and parseFields reads it back while skipping anything else.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Request carrying a single card id, which is written even when it is 0.
 */
public final class THideCardReq extends MessageNano {
    public int cardId;

    public THideCardReq() {
        this.clearFields();
    }

    /**
     * Sets cardId to 0 and the cached size to -1 so the next size query is recomputed.
     */
    public THideCardReq clearFields() {
        this.cardId = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        output.writeInt32(1, this.cardId);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Always counted, matching writeTo; a negative cardId takes 10 value bytes as an int32
        // varint, so 11 bytes with the tag.
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.cardId);
        return size;
    }

    public THideCardReq parseFields(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with varint wire type; a repeated occurrence overwrites the
                // earlier value.
                case 8:
                    this.cardId = input.readInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return this.parseFields(input);
    }
}
