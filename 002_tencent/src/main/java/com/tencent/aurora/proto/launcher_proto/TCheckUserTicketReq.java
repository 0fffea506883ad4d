/*
 * Encodes and decodes a ticket string and a 64-bit uin as a protobuf nano message. readFrom,
 * writeTo and computeSerializedSize follow the same two-field layout and skip rules.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TCheckUserTicketReq extends MessageNano {
    public String ticket;
    /**
     * A long written as int64, so negative values take ten value bytes.
     */
    public long uin;

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
        return this.readFrom(input);
    }

    public TCheckUserTicketReq() {
        this.clear();
    }

    public TCheckUserTicketReq clear() {
        this.ticket = "";
        this.uin = 0L;
        // -1 marks the size as unknown until it is next computed.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws java.io.IOException {
        // ticket is always written, even when empty, while uin is left out at 0.
        // computeSerializedSize applies the same split, so a cleared request measures two bytes.
        output.writeString(1, this.ticket);
        if (this.uin != 0L) {
            output.writeInt64(2, this.uin);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, this.ticket);
        if (this.uin != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.uin);
        }
        return size;
    }

    /**
     * Reads until readTag returns 0 at the end of input. A repeated field keeps its later value.
     */
    public TCheckUserTicketReq readFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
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
                case 10: {
                    this.ticket = input.readString();
                    continue;
                }
                // Tag 16 is field 2 as a varint (2 << 3 | 0), read as a signed 64-bit value. Tag
                // 10 above is field 1 as a string.
                case 16: {
                    this.uin = input.readInt64();
                    continue;
                }
            }
        }
    }
}
