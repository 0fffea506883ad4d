package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Response carrying show and delay. Each is written only when it differs from its default of false
 * or 0, so an empty message decodes as show=false, delay=0.
 */
public final class TGetCardPopConfigRsp extends MessageNano {
    public int delay;
    public boolean show;
    
    @Override // com.google.protobuf.nano.MessageNano
    public MessageNano a(CodedInputByteBufferNano input) {
        return readFrom(input);
    }
    
    public TGetCardPopConfigRsp() {
        clear();
    }
    
    public TGetCardPopConfigRsp clear() {
        show = false;
        delay = 0;
        b = -1;
        return this;
    }
    
    @Override // com.google.protobuf.nano.MessageNano
    public void a(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (show) {
            output.a(1, show);
        }
        if (delay != 0) {
            output.a(2, delay);
        }
        super.a(output);
    }
    
    /**
     * Must count show and delay under the same conditions the writer uses.
     */
    @Override // com.google.protobuf.nano.MessageNano
    protected int d() {
        int size = super.d();
        if (show) {
            size += CodedOutputByteBufferNano.b(1, show);
        }
        if (delay != 0) {
            size += CodedOutputByteBufferNano.c(2, delay);
        }
        return size;
    }
    
    public TGetCardPopConfigRsp readFrom(CodedInputByteBufferNano input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // 8 is field 1 and 16 is field 2, both varints.
                case 8:
                    this.show = input.f();
                    break;
                case 16:
                    this.delay = input.e();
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
