package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Message carrying a single string field, number 1.
 */
public final class TBodySetUserNameReq extends MessageNano {
    public String userName;

    @Override
    public MessageNano b(final CodedInputByteBufferNano input) {
        return this.readFrom(input);
    }

    public TBodySetUserNameReq() {
        this.clear();
    }

    public TBodySetUserNameReq clear() {
        this.userName = "";
        this.n = -1;
        return this;
    }

    @Override
    public void a(final CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
        // userName is passed to the output even when empty; the size sum counts it under the same
        // rule.
        output.a(1, this.userName);
        super.a(output);
    }

    @Override
    protected int b() {
        int size = super.b();
        size += CodedOutputByteBufferNano.b(1, this.userName);
        return size;
    }

    /**
     * Nothing is cleared first, so a field that does not appear keeps its earlier value.
     */
    public TBodySetUserNameReq readFrom(final CodedInputByteBufferNano input) {
        while (true) {
            final int tag = input.a();
            switch (tag) {
                case 0: return this;
                default: {
                    if (WireFormatNano.a(input, tag)) {
                        continue;
                    }
                    return this;
                }
                // Tag 10 is field 1, length-delimited (1 << 3 | 2).
                case 10: {
                    this.userName = input.g();
                    continue;
                }
            }
        }
    }
}
