/*
 * Response packet in protobuf nano form, with TPkgRspHead as optional field 1 and a raw bytes body
 * as field 2. mergeFrom reads what writeTo writes, and computeSerializedSize counts the same
 * fields under the same conditions.
 */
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

    public TPackageRsp() {
        reset();
    }

    public TPackageRsp reset() {
        head = null;
        body = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // head is omitted when null. Parsing such a packet leaves head null, so readers must check
        // it before use.
        if (this.head != null) {
            output.writeMessage(1, this.head);
        }
        output.writeBytes(2, this.body);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.head != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(1, this.head);
        }
        // Must mirror writeTo() field for field, or the size will not match the output.
        size += CodedOutputByteBufferNano.computeBytesSize(2, this.body);
        return size;
    }

    public TPackageRsp mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Reading into an existing head merges field by field; call reset first to parse
                // into a fresh message.
                case 10: {
                    if (this.head == null) {
                        this.head = new TPkgRspHead();
                    }
                    input.readMessage(this.head);
                    break;
                }
                case 18:
                    this.body = input.readBytes();
                    break;
                // Any other tag is skipped through parseUnknownField, so fields this class does
                // not know do not stop parsing.
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
