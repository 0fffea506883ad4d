package com.tencent.aurora.proto.access_client_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Header of a pushed package, with fields 1 to 4 matching the tags in mergeFrom.
 */
public final class TPkgPushHead extends MessageNano {
    public int seqNo;
    public int retCode;
    public long timestamp;
    public int flags;

    @Override
    public MessageNano b(CodedInputByteBufferNano input) {
        return mergeFrom(input);
    }

    public TPkgPushHead() {
        reset();
    }

    public TPkgPushHead reset() {
        seqNo = 0;
        retCode = 0;
        timestamp = 0L;
        flags = 0;
        n = -1;
        return this;
    }

    @Override
    public void a(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
        // seqNo and retCode are written even when zero. timestamp and flags are written only when
        // non-zero, so a zero there is absent on the wire and parsing leaves the reset value 0.
        output.b(1, this.seqNo);
        output.a(2, this.retCode);
        if (this.timestamp != 0L) {
            output.b(3, this.timestamp);
        }
        if (this.flags != 0) {
            output.a(4, this.flags);
        }
        super.a(output);
    }

    @Override
    protected int b() {
        int size = super.b();
        // Each term mirrors the write in a() under the same condition, so change both together.
        size += CodedOutputByteBufferNano
                .d(1, this.seqNo);
        size += CodedOutputByteBufferNano
                .c(2, this.retCode);
        if (this.timestamp != 0L) {
            size += CodedOutputByteBufferNano
                    .d(3, this.timestamp);
        }
        if (this.flags != 0) {
            size += CodedOutputByteBufferNano
                    .c(4, this.flags);
        }
        return size;
    }

    public TPkgPushHead mergeFrom(
            CodedInputByteBufferNano input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                // Field number 0 is never valid, so tag 0 ends parsing.
                case 0:
                    return this;
                // Tags are field << 3 with wire type 0: 8, 16, 24 and 32 for fields 1 to 4.
                case 8: {
                    // seqNo uses a different read call from retCode and flags, matching its own
                    // write and size calls. Keep those three in step.
                    this.seqNo = input.i();
                    break;
                }
                case 16:
                    this.retCode = input.e();
                    break;
                case 24:
                    this.timestamp = input.d();
                    break;
                case 32:
                    this.flags = input.e();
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
