/*
 * Carries a single int32 result as a protobuf nano message, decoded by readFrom, encoded by
 * writeTo and measured by computeSerializedSize.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TBodySetUserNameRsp extends MessageNano {
    public int result;

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
        return this.readFrom(input);
    }

    public TBodySetUserNameRsp() {
        this.clear();
    }

    public TBodySetUserNameRsp clear() {
        this.result = 0;
        // -1 marks the cached size as stale, so it is recomputed on the next query.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws java.io.IOException {
        // Written even at 0, costing two bytes. Negative values are sign-extended to ten-byte
        // varints, so -1 takes eleven bytes with its key.
        output.writeInt32(1, this.result);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        return size;
    }

    /**
     * Reads until readTag returns 0 at the end of input. A later field-1 value overwrites an
     * earlier one.
     */
    public TBodySetUserNameRsp readFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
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
                // Tag 8 is field 1 as a varint: 1 << 3 | 0.
                case 8: {
                    this.result = input.readInt32();
                    continue;
                }
            }
        }
    }
}
