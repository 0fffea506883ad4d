/*
 * Holds one user name string as a protobuf nano message. readFrom decodes it from tagged input,
 * and writeTo and computeSerializedSize encode and measure the same single field.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TBodySetUserNameReq extends MessageNano {
    /**
     * Empty after clear rather than null. Each field-1 string read replaces the previous value.
     */
    public String userName;

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
        return this.readFrom(input);
    }

    public TBodySetUserNameReq() {
        this.clear();
    }

    public TBodySetUserNameReq clear() {
        this.userName = "";
        // -1 tells the base class the serialized size must be recomputed before use.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws java.io.IOException {
        // The name is written unconditionally. An empty name still yields a key byte and a zero
        // length byte, two bytes in all, as computeStringSize counts.
        output.writeString(1, this.userName);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, this.userName);
        return size;
    }

    /**
     * Stops when readTag returns 0 at the end of input. Fields may come in any order.
     */
    public TBodySetUserNameReq readFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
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
                // Tag 10 is field 1 in length-delimited form: 1 << 3 | 2.
                case 10: {
                    this.userName = input.readString();
                    continue;
                }
            }
        }
    }
}
