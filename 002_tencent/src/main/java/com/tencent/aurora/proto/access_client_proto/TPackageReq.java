/*
 * Serializes and parses a request packet in protobuf nano form: an optional TPkgReqHead as field 1
 * and an opaque byte body as field 2. writeTo and computeSerializedSize describe the same bytes,
 * and mergeFrom reads them back.
 */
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

    public TPackageReq() {
        reset();
    }

    /**
     * Restores the defaults and invalidates the cached size with -1. A message can be reused by
     * calling reset before mergeFrom.
     */
    public TPackageReq reset() {
        head = null;
        body = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (this.head != null) {
            output.writeMessage(1, this.head);
        }
        // A null head is left out, but body is always written, so even a bare packet is 2 bytes:
        // tag 18 and length 0.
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
        // Must mirror writeTo() field for field and condition for condition.
        size += CodedOutputByteBufferNano.computeBytesSize(2, this.body);
        return size;
    }

    public TPackageReq mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // A tag of 0 means the input is exhausted, which ends parsing normally.
                case 0:
                    return this;
                case 10: {
                    if (this.head == null) {
                        this.head = new TPkgReqHead();
                    }
                    input.readMessage(this.head);
                    break;
                }
                // Tag 18 is field 2, length-delimited (2 << 3 | 2). A later body replaces an
                // earlier one.
                case 18:
                    this.body = input.readBytes();
                    break;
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
