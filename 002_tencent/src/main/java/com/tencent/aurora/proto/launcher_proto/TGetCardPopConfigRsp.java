/*
 * Holds a boolean show (field 1) and an int32 delay (field 2) as a protobuf nano response, with
 * matching write, size and parse methods. Both fields are left out of the output at their
 * defaults, false and 0, so an absent field and a default field read back the same.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TGetCardPopConfigRsp extends MessageNano {
    public int delay;
    public boolean show;
    
    @Override // com.google.protobuf.nano.MessageNano
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return readFrom(input);
    }
    
    public TGetCardPopConfigRsp() {
        clear();
    }
    
    public TGetCardPopConfigRsp clear() {
        show = false;
        delay = 0;
        cachedSize = -1;
        return this;
    }
    
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // A true flag costs 2 bytes (tag 8, value 1); adding delay 300 makes the message 2 + 3 = 5
        // bytes, since 300 needs a two-byte varint.
        if (show) {
            output.writeBool(1, show);
        }
        if (delay != 0) {
            output.writeInt32(2, delay);
        }
        super.writeTo(output);
    }
    
    @Override // com.google.protobuf.nano.MessageNano
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (show) {
            size += CodedOutputByteBufferNano.computeBoolSize(1, show);
        }
        if (delay != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, delay);
        }
        return size;
    }
    
    public TGetCardPopConfigRsp readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // If a tag appears more than once, the later value overwrites the earlier one.
                    this.show = input.readBool();
                    break;
                case 16:
                    this.delay = input.readInt32();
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
