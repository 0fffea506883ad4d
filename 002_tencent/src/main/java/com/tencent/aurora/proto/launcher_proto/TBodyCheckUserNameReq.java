/*
 * Carries one user name string and converts it to and from the protobuf nano wire format, with
 * field 1 handled by writeTo, computeSerializedSize and parseFrom.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * 检测用户名请求
 */
public final class TBodyCheckUserNameReq extends MessageNano {

    public String userName;

    public TBodyCheckUserNameReq() {
        clear();
    }

    /*
     * 清空设置默认值
     */
    public TBodyCheckUserNameReq clear() {
        this.userName = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // The name is written even when empty. An empty name costs 2 bytes, and "abc" costs 5: one
        // tag byte, one length byte and three UTF-8 bytes.
        output.writeString(1, this.userName);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, this.userName);
        return size;
    }

    public TBodyCheckUserNameReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // readString decodes the length-prefixed bytes as UTF-8; a later field-1 entry
                    // replaces an earlier one, and a missing one leaves the current value.
                    this.userName = input.readString();
                    break;
                }
                default: {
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
