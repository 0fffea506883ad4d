package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Request with one field, type. A type of 0 is not written at all, so a reader gets 0 either way.
 */
public final class TGetCardPopConfigReq extends MessageNano {
    public int type;
    
    @Override // com.google.protobuf.nano.MessageNano
    public MessageNano a(CodedInputByteBufferNano input) {
        return readFrom(input);
    }
    
    public TGetCardPopConfigReq() {
        clear();
    }
    
    public TGetCardPopConfigReq clear() {
        type = 0;
        b = -1;
        return this;
    }
    
    @Override // com.google.protobuf.nano.MessageNano
    public void a(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (type != 0) {
            output.a(1, type);
        }
        super.a(output);
    }
    
    @Override // com.google.protobuf.nano.MessageNano
    protected int d() {
        int size = super.d();
        if (type != 0) {
            size += CodedOutputByteBufferNano.c(1, type);
        }
        return size;
    }
    
    /**
     * A tag of 0 ends parsing. Any unrecognized tag goes to WireFormatNano.a, and a false result
     * also stops parsing with whatever was read so far.
     */
    public TGetCardPopConfigReq readFrom(CodedInputByteBufferNano input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.type = input.e();
                    break;
                default:
                    if (!WireFormatNano.a(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
