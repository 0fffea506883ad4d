/*
 * Carries one int32 result and converts it to and from the protobuf nano wire format.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * 检测用户名返回
 */
public final class TBodyCheckUserNameRsp extends MessageNano {

    public int result;

    public TBodyCheckUserNameRsp() {
        clear();
    }

    /*
     * 清空设置默认值
     */
    public TBodyCheckUserNameRsp clear() {
        this.result = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // The result is always written, so even a zero result costs 2 bytes. A negative result is
        // sign-extended to a 10-byte varint, which makes the field 11 bytes.
        output.writeInt32(1, this.result);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        return size;
    }

    public TBodyCheckUserNameRsp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with the varint wire type; if the result is missing from the
                // input, the current value stays, which is 0 after clear().
                case 8: {
                    this.result = input.readInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped; a false return, as for an end-group tag, stops
                    // parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * @param input input
     * @return this
     */
    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return parseFrom(input);
    }
}
