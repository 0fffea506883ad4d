/*
 * Holds a two-field protobuf nano message, an int32 type as field 1 and a string color as field 2,
 * and converts it to and from the wire format. writeTo and computeSerializedSize list the same
 * fields in the same order, so the reported size matches the bytes written, and readFrom loops
 * over tags until the input ends.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class ReddotStyle extends MessageNano {
    public String color;
    public int type;
    
    @Override // com.google.protobuf.nano.MessageNano
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return readFrom(input);
    }
    
    public ReddotStyle() {
        clear();
    }
    
    public ReddotStyle clear() {
        type = 0;
        color = "";
        cachedSize = -1;
        return this;
    }
    
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // Both fields are written even at their defaults, so a cleared style still takes 4 bytes:
        // 2 for type 0 (tag byte plus one varint byte) and 2 for the empty color (tag byte plus a
        // zero length byte).
        output.writeInt32(1, type);
        output.writeString(2, color);
        super.writeTo(output);
    }
    
    @Override // com.google.protobuf.nano.MessageNano
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        return size 
            + CodedOutputByteBufferNano.computeInt32Size(1, type)
            + CodedOutputByteBufferNano.computeStringSize(2, color);
    }
    
    public ReddotStyle readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0), and tag 18 below is field
                // 2, length-delimited (2 << 3 | 2).
                case 8:
                    this.type = input.readInt32();
                    break;
                case 18:
                    this.color = input.readString();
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
