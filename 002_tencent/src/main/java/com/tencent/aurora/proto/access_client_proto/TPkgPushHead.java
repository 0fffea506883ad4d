/*
 * Header of a push packet with four scalar fields, serialized in protobuf nano form. seqNo and
 * retCode are always written, while timestamp and flags are written only when non-zero;
 * computeSerializedSize applies the same rules. mergeFrom maps each wire tag back to its field and
 * skips unknown ones.
 */
package com.tencent.aurora.proto.access_client_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TPkgPushHead extends MessageNano {
    public int seqNo;
    public int retCode;
    public long timestamp;
    public int flags;

    public TPkgPushHead() {
        reset();
    }

    public TPkgPushHead reset() {
        seqNo = 0;
        retCode = 0;
        timestamp = 0L;
        flags = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // seqNo is encoded as an unsigned varint, so a negative Java int takes 5 bytes rather than
        // 10.
        output.writeUInt32(1, this.seqNo);
        // retCode uses int32, where a negative value takes a 10-byte varint. With both defaults at
        // 0, the head is 4 bytes, two per field.
        output.writeInt32(2, this.retCode);
        // A zero timestamp is omitted. Since reset also sets 0, a reader that gets no field 3 sees
        // the same value.
        if (this.timestamp != 0L) {
            output.writeInt64(3, this.timestamp);
        }
        if (this.flags != 0) {
            output.writeInt32(4, this.flags);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each term mirrors the write in writeTo() under the same condition, so change both together.
        size += CodedOutputByteBufferNano
                .computeUInt32Size(1, this.seqNo);
        size += CodedOutputByteBufferNano
                .computeInt32Size(2, this.retCode);
        if (this.timestamp != 0L) {
            size += CodedOutputByteBufferNano
                    .computeInt64Size(3, this.timestamp);
        }
        if (this.flags != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(4, this.flags);
        }
        return size;
    }

    public TPkgPushHead mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with the varint wire type (1 << 3 | 0). Tags 16, 24 and 32
                // follow the same pattern for fields 2 to 4.
                case 8: {
                    this.seqNo = input.readUInt32();
                    break;
                }
                case 16:
                    this.retCode = input.readInt32();
                    break;
                case 24:
                    this.timestamp = input.readInt64();
                    break;
                case 32:
                    this.flags = input.readInt32();
                    break;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
