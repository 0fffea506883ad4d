package com.tencent.aurora.proto.access_client_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * 请求协议包
 */
public final class TPackageReq extends MessageNano {
    /**
     * 包头
     */
    public TPkgReqHead head;
    /**
     * 包体
     */
    public byte[] body;

    @Override
    public MessageNano b(CodedInputByteBufferNano input) {
        return mergeFrom(input);
    }

    public TPackageReq() {
        reset();
    }

    public TPackageReq reset() {
        head = null;
        body = WireFormatNano.h;
        n = -1;
        return this;
    }

    @Override
    public void a(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (this.head != null) {
            // head is optional on the wire; body is always written, even at its reset value.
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
        // Must mirror a() field for field and condition for condition.
        size += CodedOutputByteBufferNano.b(2, this.body);
        return size;
    }

    public TPackageReq mergeFrom(
            CodedInputByteBufferNano input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                // Field number 0 is never valid, so tag 0 stops parsing.
                case 0:
                    return this;
                // 10 = (1 << 3) | 2. A second head field merges into the same object instead of
                // replacing it.
                case 10: {
                    if (this.head == null) {
                        this.head = new TPkgReqHead();
                    }
                    input.a(this.head);
                    break;
                }
                // 18 = (2 << 3) | 2. Each body occurrence overwrites the last.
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
