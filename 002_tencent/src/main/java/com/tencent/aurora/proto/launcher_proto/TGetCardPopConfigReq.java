/*
 * Carries a single int32 type as field 1 of a protobuf nano request and converts it to and from
 * the wire format. clear() resets the value and the cached size, writeTo and computeSerializedSize
 * skip the field under the same condition, and readFrom fills it from tag 8.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TGetCardPopConfigReq extends MessageNano {
    public int type;
    
    @Override // com.google.protobuf.nano.MessageNano
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return readFrom(input);
    }
    
    public TGetCardPopConfigReq() {
        clear();
    }
    
    public TGetCardPopConfigReq clear() {
        type = 0;
        cachedSize = -1;
        return this;
    }
    
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // A zero type is omitted, so a cleared request has no field bytes; type 2 adds 2 bytes
        // (tag 8, varint 2), and a negative type takes 10 varint bytes plus the tag because int32
        // is sign-extended to 64 bits.
        if (type != 0) {
            output.writeInt32(1, type);
        }
        super.writeTo(output);
    }
    
    @Override // com.google.protobuf.nano.MessageNano
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        return size;
    }
    
    /**
     * A tag of 0 ends parsing. Any unrecognized tag goes to WireFormatNano.parseUnknownField, and a false result
     * also stops parsing with whatever was read so far.
     */
    public TGetCardPopConfigReq readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.type = input.readInt32();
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
