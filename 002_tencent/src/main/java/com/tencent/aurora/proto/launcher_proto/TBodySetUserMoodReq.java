/*
 * Holds one mood string as a protobuf nano message and converts it to and from the wire format.
 * readFrom fills the field tag by tag. writeTo and computeSerializedSize must handle the field
 * identically, so the measured size matches the bytes written.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TBodySetUserMoodReq extends MessageNano {
    /**
     * Never null after clear. readFrom replaces it with each string it reads, so the last
     * occurrence of field 1 wins.
     */
    public String mood;

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
        return this.readFrom(input);
    }

    public TBodySetUserMoodReq() {
        this.clear();
    }

    public TBodySetUserMoodReq clear() {
        this.mood = "";
        // -1 marks the cached size as unknown, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws java.io.IOException {
        // Written even when empty. An empty mood still costs two bytes, one for the key and one
        // for a zero length, which matches computeStringSize below.
        output.writeString(1, this.mood);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, this.mood);
        return size;
    }

    /**
     * Loops until readTag returns 0 at the end of input, so fields may arrive in any order.
     */
    public TBodySetUserMoodReq readFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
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
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited form used
                // for strings.
                case 10: {
                    this.mood = input.readString();
                    continue;
                }
            }
        }
    }
}
