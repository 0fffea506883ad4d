package com.tencent.aurora.proto.access_client_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * 响应协议包
 */
public final class TPackageRsp extends MessageNano {
    /**
     * 包头
     */
    public TPkgRspHead head;
    /**
     * 包体
     */
    public byte[] body;

    @Override
    public MessageNano b(CodedInputByteBufferNano input) {
        return mergeFrom(input);
    }

    public TPackageRsp() {
        reset();
    }

    public TPackageRsp reset() {
        head = null;
        body = WireFormatNano.h;
        n = -1;
        return this;
    }

    @Override
    public void a(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (this.head != null) {
            // head is written only when set; body is always written as field 2.
            output.a(1, this.head);
        }
        output.a(2, this.body);
        super.a(output);
    }

    @Override
    protected int b() {
        int size = super.b();
        if (this.head != null) {
            size += CodedOutputByteBufferNano
                    .c(1, this.head);
        }
        // Must mirror a() field for field, or the size will not match the output.
        size += CodedOutputByteBufferNano.b(2, this.body);
        return size;
    }

    public TPackageRsp mergeFrom(
            CodedInputByteBufferNano input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                // Field number 0 is never valid, so tag 0 stops parsing.
                case 0:
                    return this;
                // 10 = (1 << 3) | 2. Repeated head fields merge into one object.
                case 10: {
                    if (this.head == null) {
                        this.head = new TPkgRspHead();
                    }
                    input.a(this.head);
                    break;
                }
                // 18 = (2 << 3) | 2. The last body occurrence wins.
                case 18:
                    this.body = input.h();
                    break;
                default: {
                    if (!WireFormatNano.a(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
